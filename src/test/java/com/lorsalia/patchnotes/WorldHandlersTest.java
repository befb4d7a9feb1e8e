/*
 * Tests the handlers that act on mobs, blocks, projectiles, loot and time, along with the
 * rule-driven action triggers and the ender-chest stash shared by every player. Patches are forced
 * by kind: curated effects by name, "dropswap" with a "source>result" id and a count, and
 * "trigger" with an "event|action|argument" rule. Most tests build entities with mob(), which does
 * not add them to the level, and post events straight to the bus. Where an entity must be in the
 * world (a joining mob, a spawned baby, an arrow), the test adds it or looks it up with around().
 * Two tests restart the game to check chaos mode and persistence across a reload.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.Test;

/** PatchEvents handlers from onKnockback to onLevelTick, ActionTriggers and the shared stash. */
class WorldHandlersTest extends GameFixture {
    /**
     * Each call forces one more patch, so several can be active at once within a test.
     */
    void patch(String kind, String id, double amount) { PatchEngine.forcePatch(game.server, new PatchEffect(kind, id, amount)); }

    void patch(String curated, double amount) { patch("curated", curated, amount); }

    ServerLevel level() { return game.server.overworld(); }

    static <T extends Event> T post(T e) { return NeoForge.EVENT_BUS.post(e); }

    <T extends Entity> T mob(EntityType<T> type, double x, double z) {
        // The entity is only created and positioned, never added to the level. Handlers see it as
        // an event subject, and around() does not count it.
        T e = type.create(level(), EntitySpawnReason.EVENT);
        e.snapTo(x, 64, z, 0, 0);
        return e;
    }

    <T extends Entity> List<T> around(Class<T> type) { return level().getEntitiesOfClass(type, new AABB(-30, 0, -30, 30, 99, 30)); }

    ItemEntity item(ItemStack s) { return new ItemEntity(level(), 3, 64, 3, s); }

    /**
     * ItemStack has no value equality, so stacks are compared through a "count item" string.
     */
    static String str(ItemStack s) { return s.getCount() + " " + s.getItem(); }

    @Test
    void knockbackIsScaledAndNoKnockbackWins() {
        patch("DOUBLE_KNOCKBACK", 2.0);
        Zombie z = mob(EntityTypes.ZOMBIE, 2, 2);
        // 0.4 × 2.0 gives 0.8. Forcing NO_KNOCKBACK afterwards brings the strength to 0 even
        // though DOUBLE_KNOCKBACK is still active.
        assertEquals(0.8f, post(new LivingKnockBackEvent(z, 0.4f)).getStrength(), 1e-6);
        patch("NO_KNOCKBACK", 0);
        assertEquals(0f, post(new LivingKnockBackEvent(z, 0.4f)).getStrength());
    }

    @Test
    void critStormMakesEveryHitCritical() {
        patch("CRIT_STORM", 0);
        // The hit is posted as not critical with a multiplier of 1; it is expected to come back
        // critical with 1.5.
        CriticalHitEvent e = post(new CriticalHitEvent(game.player, false, 1f));
        assertTrue(e.isCriticalHit());
        assertEquals(1.5f, e.getDamageMultiplier());
    }

    @Test
    void xpBoostScalesDroppedExperience() {
        patch("XP_BOOST", 3.0);
        // 5 experience times 3.0 gives 15.
        assertEquals(15, post(new LivingExperienceDropEvent(mob(EntityTypes.ZOMBIE, 2, 2), 5)).getDroppedExperience());
    }

    @Test
    void mobDropsAreSwappedOrDoubled() {
        // Zombie drops of any item are replaced by one stack of 2 diamonds. The single entity that
        // remains shows that doubling is not applied on top of a swap. The sheep has no swap rule,
        // so its one drop is doubled to two.
        patch("dropswap", "minecraft:zombie>minecraft:diamond", 2);
        patch("MOB_LOOT_DOUBLED", 0);
        List<ItemEntity> zombie = new ArrayList<>(List.of(item(new ItemStack(Items.GUNPOWDER))));
        post(new LivingDropsEvent(mob(EntityTypes.ZOMBIE, 2, 2), zombie));
        assertEquals(1, zombie.size());
        assertEquals(Items.DIAMOND, zombie.get(0).getItem().getItem());
        assertEquals(2, zombie.get(0).getItem().getCount());
        List<ItemEntity> sheep = new ArrayList<>(List.of(item(new ItemStack(Items.STICK))));
        post(new LivingDropsEvent(mob(EntityTypes.SHEEP, 2, 2), sheep));
        assertEquals(2, sheep.size());
    }

    @Test
    void ricochetBouncesAProjectileOffABlock() {
        patch("RICOCHET", 1.0);
        ThrownTrident t = mob(EntityTypes.TRIDENT, 1, 1);
        t.setDeltaMovement(0.5, -1, 0);
        // The trident moves at (0.5, -1, 0) and hits a top face. The expected result (0.375, 0.75,
        // 0) is the vertical part flipped and the whole velocity scaled by 0.75. The event is
        // canceled so the hit does not register, and the bounce count becomes 1.
        var e = post(new ProjectileImpactEvent(t, new BlockHitResult(t.position(), Direction.UP, new BlockPos(1, 63, 1))));
        assertTrue(e.isCanceled());
        assertEquals(0, t.getDeltaMovement().subtract(new Vec3(0.375, 0.75, 0)).length(), 1e-9);
        assertEquals(1, t.getPersistentData().getIntOr("pn_bounces", 0));
    }

    @Test
    void blockDropsAreSwappedOrDoubled() {
        patch("dropswap", "minecraft:stone>minecraft:emerald", 3);
        patch("DOUBLE_DROPS", 0);
        List<ItemEntity> stone = new ArrayList<>(List.of(item(new ItemStack(Items.DIRT))));
        // Stone's dirt drop becomes exactly one stack of 3 emeralds, not doubled. Grass has no
        // rule, so its drop is doubled.
        post(new BlockDropsEvent(level(), new BlockPos(3, 60, 3), Blocks.STONE.defaultBlockState(), stone));
        assertEquals(List.of(str(new ItemStack(Items.EMERALD, 3))), stone.stream().map(i -> str(i.getItem())).toList());
        List<ItemEntity> grass = new ArrayList<>(List.of(item(new ItemStack(Items.DIRT))));
        post(new BlockDropsEvent(level(), new BlockPos(3, 63, 3), Blocks.GRASS_BLOCK.defaultBlockState(), grass));
        assertEquals(2, grass.size());
    }

    @Test
    void placedBlockMayChangeAndGivesNoBonusDrops() {
        patch("RANDOM_PLACEMENT", 1.0);
        patch("DOUBLE_DROPS", 0);
        BlockPos p = new BlockPos(4, 64, 4);
        // The block is set before the place event because the handler acts on what is already at
        // the position.
        level().setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        post(new BlockEvent.EntityPlaceEvent(level(), p, Blocks.STONE.defaultBlockState(), game.player));
        assertNotEquals(Blocks.STONE, level().getBlockState(p).getBlock());
        List<ItemEntity> drops = new ArrayList<>(List.of(item(new ItemStack(Items.DIRT))));
        // Drops from the replaced block stay at one entity even with DOUBLE_DROPS active.
        post(new BlockDropsEvent(level(), p, level().getBlockState(p), drops));
        assertEquals(1, drops.size());
    }

    @Test
    void caveInDropsTheColumnAbove() {
        patch("CAVE_IN", 1.0);
        // Breaking the block at y 60 should turn the three blocks above it, up to y 63, into air
        // and spawn three falling blocks.
        post(new BreakBlockEvent(level(), new BlockPos(5, 60, 5), game.player));
        for (int y = 61; y <= 63; y++) assertTrue(level().getBlockState(new BlockPos(5, y, 5)).isAir());
        assertEquals(3, around(FallingBlockEntity.class).size());
    }

    @Test
    void tornadoTouchesDownInAThunderstorm() {
        patch("TORNADO", 1.0);
        PatchEngine.setWeather(level(), 0, 24000, true, true);
        // The tick count is taken from the current game time so that the level reaches game time
        // 600 exactly, whatever time the fixture starts at.
        game.tick(600 - (int) level().getGameTime());
        assertTrue(printed().contains("A tornado has touched down"));
    }

    @Test
    void babyBoomAddsExtraBabies() {
        patch("BABY_BOOM", 1.0);
        // Neither parent is added to the level, so every AgeableMob that around() finds must be a
        // newly spawned baby.
        post(new BabyEntitySpawnEvent(mob(EntityTypes.SHEEP, 6, 6), mob(EntityTypes.SHEEP, 7, 6)));
        List<AgeableMob> kids = around(AgeableMob.class);
        assertFalse(kids.isEmpty());
        assertTrue(kids.stream().allMatch(Mob::isBaby));
    }

    @Test
    void fishOutOfWaterReelsInAMobInstead() {
        patch("FISH_OUT_OF_WATER", 1.0);
        FishingHook hook = mob(EntityTypes.FISHING_BOBBER, 8, 8);
        assertTrue(post(new ItemFishedEvent(game.player, new ArrayList<>(List.of(new ItemStack(Items.STICK))), hook)).isCanceled());
        // The hook is neither added nor a Mob, so the single Mob found is the one reeled in.
        assertEquals(1, around(Mob.class).size());
        assertTrue(printed().contains("Something was on the line..."));
    }

    @Test
    void chaosExplosionsSpareBlockEntities() throws Exception {
        // Both flags are set before the restart so that the new world starts in chaos mode.
        ChaosToggle.armed = true;
        ChaosToggle.chaosMode = true;
        restart();
        BlockPos chest = new BlockPos(0, 62, 0);
        level().setBlock(chest, Blocks.ENDER_CHEST.defaultBlockState(), 3);
        level().setBlockEntity(new BlockEntity(chest, level().getBlockState(chest)));
        // A power-2 blast at the chest must leave the ender chest, which has a block entity, in
        // place while clearing the block below it.
        level().explode(null, 0.5, 62.5, 0.5, 2f, Level.ExplosionInteraction.BLOCK);
        assertEquals(Blocks.ENDER_CHEST, level().getBlockState(chest).getBlock());
        assertTrue(level().getBlockState(chest.below()).isAir());
    }

    @Test
    void sharedStashIsOneGridForAllAndSurvivesARestart() throws Exception {
        patch("SHARED_STASH", 0);
        BlockPos p = new BlockPos(2, 64, 2);
        level().setBlock(p, Blocks.ENDER_CHEST.defaultBlockState(), 3);
        ServerPlayer other = new ServerPlayer(game.server, level(), "Other");
        game.server.getPlayerList().placeNewPlayer(other);
        // With SHARED_STASH active, right-clicking an ender chest is canceled and opens a chest
        // menu backed by one grid shared by all players.
        assertTrue(post(new PlayerInteractEvent.RightClickBlock(game.player, p)).isCanceled());
        ((ChestMenu) game.player.containerMenu).getContainer().setItem(5, new ItemStack(Items.DIAMOND, 7));
        post(new PlayerInteractEvent.RightClickBlock(other, p));
        // The second player sees the 7 diamonds the first player put into slot 5.
        assertEquals(7, ((ChestMenu) other.containerMenu).getContainer().getItem(5).getCount());
        restart();
        // The chest is placed again so the click after the restart lands on an ender chest in the
        // reloaded world.
        level().setBlock(p, Blocks.ENDER_CHEST.defaultBlockState(), 3);
        post(new PlayerInteractEvent.RightClickBlock(game.player, p));
        ItemStack kept = ((ChestMenu) game.player.containerMenu).getContainer().getItem(5);
        assertEquals(str(new ItemStack(Items.DIAMOND, 7)), str(kept));
        // The saved stash holds 27 entries, the slot count of a single chest grid.
        assertEquals(27, data().sharedEnderItems.size());
    }

    @Test
    void eliteMobsJoinTougherAndNamed() {
        patch("ELITE_MOBS", 1.0);
        Zombie z = mob(EntityTypes.ZOMBIE, 2, 2);
        // Base health is read before the entity is added, because joining the level is what
        // applies the elite boost.
        double base = z.getMaxHealth();
        level().addFreshEntity(z);
        // The expected maximum is three times the base, and the mob also starts at that full
        // value.
        assertEquals(base * 3, z.getMaxHealth(), 1e-6);
        assertEquals(z.getMaxHealth(), z.getHealth(), 1e-6);
        assertTrue(z.getCustomName().getString().contains("Elite"));
        assertTrue(z.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void packLeaderBuffsATamedWolf() {
        patch("PACK_LEADER", 0);
        Wolf w = mob(EntityTypes.WOLF, 2, 2);
        double hp = w.getMaxHealth();
        // The wolf is tamed before the event is posted; the buff should give 2.5 × maximum health,
        // a size scale of 1.8 and a full heal.
        w.setTame(true, true);
        post(new AnimalTameEvent(w));
        assertEquals(hp * 2.5, w.getMaxHealth(), 1e-6);
        assertEquals(1.8, w.getAttributeValue(Attributes.SCALE), 1e-6);
        assertEquals(w.getMaxHealth(), w.getHealth(), 1e-6);
    }

    @Test
    void playersArrowHomesTowardAMobAndFletchersLuckRefundsIt() {
        patch("HOMING_ARROWS", 1.0);
        patch("FLETCHERS_LUCK", 1.0);
        // The zombie sits at (6, 64, 4), beside the arrow's +x path, so homing has to bend the
        // arrow toward +z.
        level().addFreshEntity(mob(EntityTypes.ZOMBIE, 6, 4));
        Arrow t = new Arrow(level(), game.player, new ItemStack(Items.ARROW));
        t.setDeltaMovement(1, 0, 0);
        level().addFreshEntity(t);
        // An arrow is expected in the inventory as soon as the shot arrow joins the level, from
        // FLETCHERS_LUCK at 1.0.
        assertTrue(game.player.getInventory().getNonEquipmentItems().stream().anyMatch(s -> s.is(Items.ARROW)));
        post(new EntityTickEvent.Post(t));
        assertTrue(t.getDeltaMovement().z > 0.1);
        // Homing only turns the arrow: its speed stays exactly 1.0, the length of the starting
        // velocity.
        assertEquals(1.0, t.getDeltaMovement().length(), 1e-6);
    }

    @Test
    void fishingFrenzyAddsToTheCatch() {
        patch("FISHING_FRENZY", 2.0);
        // With an amount of 2.0, a catch of one stick is expected to become two drops.
        var e = post(new ItemFishedEvent(game.player, new ArrayList<>(List.of(new ItemStack(Items.STICK))), mob(EntityTypes.FISHING_BOBBER, 8, 8)));
        assertEquals(2, e.getDrops().size());
    }

    @Test
    void fastForwardRunsTheClockThreeTimesAsFast() {
        patch("FAST_FORWARD", 0);
        long t = level().getOverworldClockTime();
        game.tick(10);
        // Ten ticks advance the overworld clock by 30, three per tick.
        assertEquals(t + 30, level().getOverworldClockTime());
    }

    @Test
    void eachTriggerFiresItsRule() {
        // Each rule has the form "event|action" with an optional third part for the action's
        // argument. "#1" picks amplifier 1, which the speed assertion checks.
        String[] rules = {"sneak|effect|minecraft:speed#1", "jump|xp", "sprint|dropitem|minecraft:diamond",
                "mine|spawnmob|minecraft:zombie", "place|launch", "craft|ignite", "attack|sound", "hurt|zap",
                "eat|heal", "land|teleport", "open|effect|minecraft:haste", "pickup|effect|minecraft:jump_boost"};
        for (String r : rules) patch("trigger", r, 1.0);
        ServerPlayer pl = game.player;
        // These 100 ticks settle the player before any trigger is tested; the sneak and sprint
        // triggers are then picked up on the single ticks that follow the state changes.
        game.tick(100);
        pl.setShiftKeyDown(true);
        game.tick(1);
        assertEquals(1, pl.getEffect(MobEffects.SPEED).getAmplifier());
        post(new LivingEvent.LivingJumpEvent(pl));
        assertTrue(pl.totalExperience > 0);
        pl.setSprinting(true);
        game.tick(1);
        assertTrue(around(ItemEntity.class).stream().anyMatch(i -> i.getItem().getItem() == Items.DIAMOND));
        post(new BreakBlockEvent(level(), new BlockPos(1, 62, 1), pl));
        assertEquals(1, around(Zombie.class).size());
        post(new BlockEvent.EntityPlaceEvent(level(), new BlockPos(1, 64, 1), Blocks.STONE.defaultBlockState(), pl));
        assertTrue(pl.getDeltaMovement().y >= 0.6);
        post(new PlayerEvent.ItemCraftedEvent(pl, new ItemStack(Items.STICK), null));
        assertTrue(pl.getRemainingFireTicks() > 0);
        // The log is cleared so that the sound entry checked below can only come from the attack
        // trigger.
        level().log.clear();
        post(new AttackEntityEvent(pl));
        assertTrue(level().log.stream().anyMatch(s -> s.startsWith("sound ")));
        // Posting the damage event applies no damage itself, so lower health here comes from the
        // zap action. The eat-heal check below relies on that gap.
        post(new LivingDamageEvent.Post(pl, level().damageSources().magic(), 1f));
        float hp = pl.getHealth();
        assertTrue(hp < pl.getMaxHealth());
        post(new LivingEntityUseItemEvent.Finish(pl, new ItemStack(Items.APPLE)));
        assertTrue(pl.getHealth() > hp);
        Vec3 at = pl.position();
        post(new LivingFallEvent(pl, 4));
        // The land rule should teleport the player at least 3 blocks, which is a squared distance
        // of 9.
        assertTrue(pl.distanceToSqr(at) >= 9);
        post(new PlayerContainerEvent.Open(pl));
        assertTrue(pl.hasEffect(MobEffects.HASTE));
        post(new ItemEntityPickupEvent.Post(pl, item(new ItemStack(Items.STICK))));
        assertTrue(pl.hasEffect(MobEffects.JUMP_BOOST));
    }
}
