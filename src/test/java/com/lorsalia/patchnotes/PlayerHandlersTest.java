/*
 * Tests the mod's player-facing event handlers one patch at a time. Each test forces a single
 * curated patch onto the shared test server, then either posts a hand-built NeoForge event or
 * advances game ticks, and checks the player, the world, the printed output or the event itself.
 * Events posted straight to NeoForge.EVENT_BUS run only the registered handlers, not the vanilla
 * logic that would normally follow, so a damage event alone changes no health. The last test posts
 * the same kinds of events with no patch forced and expects them to pass through unchanged.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.brewing.PotionBrewEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import org.junit.jupiter.api.Test;

/** Jobs 15-31: the PatchEvents handlers from onPlayerTick to onConsume, with a curated patch active. */
class PlayerHandlersTest extends GameFixture {
    /**
     * Patches forced this way stay active for the rest of the test, so a test can stack two
     * patches by calling this twice.
     */
    private void patch(String name, double amount) {
        PatchEngine.forcePatch(game.server, new PatchEffect("curated", name, amount));
    }

    /**
     * NeoForge's post returns the event it was given, so callers can read the canceled flag or an
     * adjusted amount right after the handlers have run.
     */
    private static <E extends Event> E post(E event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    private ServerLevel level() {
        return game.server.overworld();
    }

    /**
     * The entity is placed at (3.5, 64, 3.5) and added to the overworld, so handlers that search
     * near it can find it. That point is also the explosion centre in the creeper tests and lies
     * inside the hydra search box.
     */
    private <T extends Entity> T spawn(EntityType<T> type) {
        T e = type.create(level(), EntitySpawnReason.NATURAL);
        e.snapTo(3.5, 64, 3.5, 0, 0);
        level().addFreshEntity(e);
        return e;
    }

    /**
     * Magic damage from this factory has no attacking entity, so handlers that react to a player
     * attacker see none.
     */
    private DamageSource magic() {
        return level().damageSources().magic();
    }

    @Test
    void playerTickVoidSaverLiftsAFallenPlayerBack() {
        patch("VOID_SAVER", 0);
        // This drops the player far below the world floor; the 100 ticks that follow give the tick
        // handler time to notice and lift them.
        game.player.teleportTo(0.5, -100, 0.5);
        game.tick(100);
        assertEquals(100, game.player.getY());
        assertTrue(game.player.hasEffect(MobEffects.SLOW_FALLING));
    }

    @Test
    void deathSplitsAHydraMobIntoTwoWeakerCopies() {
        patch("HYDRA", 0);
        Zombie z = spawn(EntityTypes.ZOMBIE);
        post(new LivingDeathEvent(z, magic()));
        // The box spans about ten blocks around the spawn point. The filter keeps only zombies
        // whose pn_hydra_gen tag reads 1; an untagged zombie reads 0 through getIntOr's default,
        // so the dead original is not counted.
        List<Zombie> copies = level().getEntitiesOfClass(Zombie.class, new AABB(-10, 50, -10, 10, 80, 10),
                c -> c.getPersistentData().getIntOr("pn_hydra_gen", 0) == 1);
        assertEquals(2, copies.size());
        assertTrue(copies.get(0).getMaxHealth() < z.getMaxHealth());
    }

    @Test
    void bouncyLandingCancelsTheFallAndBounces() {
        patch("BOUNCY_LANDING", 0);
        // A fall of 10 blocks is expected to be canceled outright and replaced by an upward
        // velocity of exactly 1.8.
        assertTrue(post(new LivingFallEvent(game.player, 10)).isCanceled());
        assertEquals(1.8, game.player.getDeltaMovement().y, 1e-6);
    }

    @Test
    void defusedStopsACreeperBlast() {
        patch("DEFUSED", 0);
        level().explode(spawn(EntityTypes.CREEPER), 3.5, 64, 3.5, 3f, Level.ExplosionInteraction.MOB);
        // The level keeps a string log of world actions. No entry starting with "explosion" means
        // the creeper's blast never went off; the final test shows what such an entry looks like.
        assertTrue(level().log.stream().noneMatch(s -> s.startsWith("explosion")));
    }

    @Test
    void glassCannonScalesIncomingDamage() {
        patch("GLASS_CANNON", 2.0);
        // With an amount of 2.0, an incoming hit of 3 becomes 6.
        assertEquals(6f, post(new LivingIncomingDamageEvent(game.player, magic(), 3f)).getAmount());
    }

    @Test
    void thornsAuraReflectsAPlayersHitOnceOntoThem() {
        patch("THORNS_AURA", 0.5);
        Player other = new ServerPlayer(game.server, level(), "Other");
        // The hit comes from another player for 4 damage. With an amount of 0.5, the handler is
        // expected to send 2 back, taking the attacker from 20 to 18. The victim stays at 20
        // because posting the event applies no damage itself.
        post(new LivingIncomingDamageEvent(game.player, new DamageSource(DamageTypes.MAGIC, other), 4f));
        assertEquals(18f, other.getHealth());
        assertEquals(20f, game.player.getHealth());
    }

    @Test
    void brbFreezesAHitPlayerInPlace() {
        patch("BRB", 1.0);
        // These 100 ticks run before the hit, so the player is settled at its start position when
        // the freeze begins.
        game.tick(100);
        post(new LivingDamageEvent.Post(game.player, magic(), 1f));
        assertTrue(printed().contains("brb..."));
        // This moves the player away after the hit; the assertion below expects the frozen
        // position, X = 0.5, to be restored during the following ticks.
        game.player.teleportTo(9, 64, 9);
        game.tick(100);
        assertEquals(0.5, game.player.getX());
    }

    @Test
    void goldenHarvestGildsPickedUpCarrots() {
        patch("GOLDEN_HARVEST", 1.0);
        // The ItemEntity is never added to the level; the handler only needs to rewrite its stack
        // before pickup. The count of 12 must survive the swap.
        ItemEntity ie = new ItemEntity(level(), 0.5, 64, 0.5, new ItemStack(Items.CARROT, 12));
        post(new ItemEntityPickupEvent.Pre(game.player, ie));
        assertTrue(ie.getItem().is(Items.GOLDEN_CARROT));
        assertEquals(12, ie.getItem().getCount());
    }

    @Test
    void barnyardChatTurnsEachWordIntoANoise() {
        patch("BARNYARD_CHAT", 1.0);
        // This call is made only to take the output printed so far, so the match below sees just
        // the chat line.
        printed();
        game.chat("see you there");
        // "see you there" has three words. The pattern expects one capitalised animal noise
        // followed by exactly two lowercase ones, one per word.
        assertTrue(printed().matches("(?s).*\\[chat\\] <Player> (Moo|Baa|Oink|Cluck)( (moo|baa|oink|cluck)){2}\\R.*"));
    }

    @Test
    void regenRateScalesHealing() {
        patch("REGEN_RATE", 0.5);
        // A 0.5 scale halves a heal of 4 to 2.
        assertEquals(2f, post(new LivingHealEvent(game.player, 4f)).getAmount());
    }

    @Test
    void hagglerRepricesAVillagersTradesOnce() {
        // An amount of -0.5 is expected to cut the emerald cost by half, from 10 to 5.
        patch("HAGGLER", -0.5);
        Villager v = spawn(EntityTypes.VILLAGER);
        MerchantOffer offer = new MerchantOffer(new ItemCost(Items.EMERALD, 10), Optional.empty(),
                new ItemStack(Items.DIAMOND), 12, 1, 0.05f);
        v.getOffers().add(offer);
        post(new PlayerInteractEvent.EntityInteract(game.player, v));
        assertEquals(5, offer.getCostA().getCount());
    }

    @Test
    void noRestAndBeautySleepChangeSleeping() {
        patch("NO_REST", 0);
        patch("BEAUTY_SLEEP", 1.0);
        // NO_REST makes every sleep attempt fail with OTHER_PROBLEM. The spawn-set event is then
        // expected to be canceled when posted with false and left alone when posted with true.
        assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, post(new CanPlayerSleepEvent(game.player, null)).getProblem());
        assertTrue(post(new PlayerSetSpawnEvent(game.player, false)).isCanceled());
        assertFalse(post(new PlayerSetSpawnEvent(game.player, true)).isCanceled());
        // Waking up with BEAUTY_SLEEP active should grant at least one beneficial effect; which
        // effect is not checked.
        post(new PlayerWakeUpEvent(game.player, false));
        assertTrue(game.player.getActiveEffects().stream()
                .anyMatch(e -> e.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL));
    }

    @Test
    void silentMobsMutesMobSounds() {
        patch("SILENT_MOBS", 0);
        // Two cases are covered: a hostile sound tied to an entity and a neutral sound at a
        // position. Both must be canceled.
        assertTrue(post(new PlayLevelSoundEvent.AtEntity(spawn(EntityTypes.ZOMBIE), SoundEvents.NOTE_BLOCK_BASS, SoundSource.HOSTILE)).isCanceled());
        assertTrue(post(new PlayLevelSoundEvent.AtPosition(SoundEvents.NOTE_BLOCK_BASS, SoundSource.NEUTRAL)).isCanceled());
    }

    @Test
    void brittleWearsTheWeaponOnAttack() {
        patch("BRITTLE", 3.0);
        // Any damageable item in the main hand works here. With BRITTLE at 3.0, one attack event
        // is expected to leave 2 points of damage.
        game.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_HELMET));
        post(new AttackEntityEvent(game.player));
        assertEquals(2, game.player.getMainHandItem().getDamageValue());
    }

    @Test
    void shoddyWorkCraftsWornGear() {
        patch("SHODDY_WORK", 0.5);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        post(new PlayerEvent.ItemCraftedEvent(game.player, helmet, new SimpleContainer(9)));
        // An iron helmet has a durability of 165; 0.5 × 165 = 82.5, and the expected 82 is that
        // value rounded down.
        assertEquals(82, helmet.getDamageValue());
    }

    @Test
    void enchantOverflowAddsAnEnchantment() {
        patch("ENCHANT_OVERFLOW", 1.0);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        post(new PlayerEnchantItemEvent(game.player, helmet));
        assertEquals(1, helmet.get(DataComponents.ENCHANTMENTS).size());
    }

    @Test
    void brewersWhimFillsEachBottleWithAPotion() {
        patch("BREWERS_WHIM", 1.0);
        // The empty stack in the middle is there to sit between the two bottles; only the two
        // bottles are checked for potion contents.
        List<ItemStack> bottles = List.of(new ItemStack(Items.EXPERIENCE_BOTTLE), ItemStack.EMPTY, new ItemStack(Items.EXPERIENCE_BOTTLE));
        post(new PotionBrewEvent.Post(bottles));
        assertTrue(bottles.get(0).has(DataComponents.POTION_CONTENTS) && bottles.get(2).has(DataComponents.POTION_CONTENTS));
    }

    @Test
    void rationCardScalesWhatFoodRestores() {
        patch("RATION_CARD", 1.5);
        game.player.getFoodData().setFoodLevel(10);
        // Only the finish event is posted, so no vanilla eating happens. The assertion expects
        // food to go from 10 to 12 through the handler alone.
        post(new LivingEntityUseItemEvent.Finish(game.player, new ItemStack(Items.APPLE)));
        assertEquals(12, game.player.getFoodData().getFoodLevel());
    }

    @Test
    void handlersLeaveEventsAloneWithThePatchesOff() {
        // With no patch forced, a fall is not canceled and fall damage of 3 stays 3.
        assertFalse(post(new LivingFallEvent(game.player, 10)).isCanceled());
        LivingIncomingDamageEvent hit = post(new LivingIncomingDamageEvent(game.player, level().damageSources().fall(), 3f));
        assertTrue(!hit.isCanceled() && hit.getAmount() == 3f);
        level().explode(spawn(EntityTypes.CREEPER), 3.5, 64, 3.5, 3f, Level.ExplosionInteraction.MOB);
        // This is the log format for an unblocked explosion: power, then the x, y and z of the
        // centre.
        assertTrue(level().log.contains("explosion 3.0 at 3.5 64.0 3.5"));
    }
}
