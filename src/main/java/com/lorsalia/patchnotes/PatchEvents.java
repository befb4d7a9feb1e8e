/*
 * Applies the effects of the active curated patches by reacting to NeoForge server, tick, combat,
 * item, block and spawn events, and drives the patch timer that lands new patches. Server start
 * rebuilds the runtime in PatchEngine, and the server tick then counts `tickCounter` up to the
 * interval, opening a vote or activating a random patch when it is reached; a chaos session hands
 * each tick to ChaosEngine instead. Every other handler tests `on(patch)` against
 * PatchEngine.ACTIVE_CURATED and then changes the event, the entity or the world. Short-lived
 * per-player and per-world state (meteor schedules, freezes, cooldowns, tornadoes, the blood moon
 * flag) lives in static fields of this class. State that must outlast a reload is kept in entity
 * persistent data under "pn_" keys or in PatchNotesData.
 */
package com.lorsalia.patchnotes;

import com.lorsalia.patchnotes.item.RevertCoinItem;
import com.lorsalia.patchnotes.mixin.ExplosionAccessor;
import com.lorsalia.patchnotes.mixin.FishingHookAccessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EyeOfEnder;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.brewing.PotionBrewEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side event handlers for Patch Notes: the patch timer and the
 * effects of the curated patches.
 */
@EventBusSubscriber(modid = "patchnotes")
public final class PatchEvents {

    /**
     * Holds only static handlers and static state, so it is never instantiated.
     */
    private PatchEvents() {
    }

    /**
     * Every patch branch below gates on this membership test, so a patch takes effect from the
     * next event after it enters ACTIVE_CURATED and stops as soon as it leaves.
     */
    private static boolean on(CuratedPatch c) {
        return PatchEngine.ACTIVE_CURATED.contains(c);
    }

    // ---- Server lifecycle ---------------------------------------------------

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Saved world state shared with the timer, the clipboard handlers and the placed-block
        // tracking further down.
        PatchNotesData d = PatchNotesData.get(server);
        if (d.chaos) {
            // A chaos session's bookkeeping is dropped on startup.
            d.applied.clear();
            d.revertedVersions.clear();
        }
        // Runs after the chaos clear, so a chaos world rebuilds its runtime from empty applied and
        // reverted lists rather than from the previous session.
        PatchEngine.rebuildRuntime(server);

        // Chaos armed at world creation starts the gamemode on a fresh world.
        boolean freshWorld = !d.running && d.applied.isEmpty()
                && server.overworld().getGameTime() < 100;
        // A world counts as fresh only when the timer is not running, nothing has been applied and
        // the overworld is under 100 game ticks (5 seconds) old, so arming never restarts a world
        // that was already played.
        if (ChaosToggle.armed && freshWorld) {
            d.running = true;
            d.chaos = ChaosToggle.chaosMode;
            // The static flag mirrors the saved one because onExplosionDetonate reads
            // PatchEngine.CHAOS rather than the saved data.
            PatchEngine.CHAOS = d.chaos;
            // Resetting the counter makes the first patch land one full interval after the
            // gamemode starts.
            d.tickCounter = 0;
            d.setDirty();
            PatchNotes.LOG.info("Patch Notes chaos armed from world creation - gamemode started.");
        }
        // Both toggles are cleared whether or not they were used, so a later world loaded in the
        // same process does not inherit the arming.
        ChaosToggle.armed = false;
        ChaosToggle.chaosMode = false;
    }

    // ---- Server tick --------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        PatchNotesData d = PatchNotesData.get(server);

        // Timer bar refresh, once a second.
        if (server.getTickCount() % 20 == 0) {
            // The timer bar is refreshed every 20 server ticks, which is once a second at the
            // normal tick rate.
            PatchTimerBar.tick(server, d);
        }

        // Keep the Twitch connection in sync with the config.
        if (server.getTickCount() % 200 == 0) {
            // Checked every 200 ticks (10 seconds), so a config change takes up to that long to
            // connect or disconnect.
            TwitchVote.syncConnection(server);
        }

        // A chaos session bypasses the normal timer entirely: the interval, vote, Early Access
        // preview and Balance Pass below never run, and only the periodic save mark is kept.
        if (d.chaos) {
            ChaosEngine.tick(server, d);
            if (server.getTickCount() % 200 == 0) d.setDirty();
            return;
        }

        // With the timer stopped nothing below runs and `tickCounter` stays frozen at its last
        // value.
        if (!d.running) return;

        // The counter advances once per server tick, so the interval from effectiveIntervalTicks
        // is measured in ticks.
        d.tickCounter++;
        int interval = PatchEngine.effectiveIntervalTicks();
        // With Twitch voting on, the vote opens VOTE_WINDOW_SECONDS before the interval ends.
        boolean voteMode = Config.TWITCH_ENABLED.get() && !Config.TWITCH_CHANNEL.get().isBlank();
        // Example: an interval of 6000 ticks with a 60-second window gives 6000 − 1200 = 4800, so
        // the vote opens at tick 4800. A window longer than the interval clamps to 0 and the vote
        // opens at once; outside vote mode the value is simply the interval.
        int voteStartAt = voteMode
                ? Math.max(0, interval - Config.VOTE_WINDOW_SECONDS.get() * 20)
                : interval;

        // The isVoting check stops the vote reopening on every tick of the window, and the `<
        // interval` bound keeps it from opening on the tick the counter reaches the interval.
        if (voteMode && !TwitchVote.isVoting() && d.tickCounter >= voteStartAt && d.tickCounter < interval) {
            TwitchVote.startVote(server);
        }

        // The preview covers the last 1200 ticks of the cycle and is only requested while
        // hasPending is false. Example: interval 6000 and counter 4800 pass (6000 − 4800) / 20 =
        // 60 seconds to previewNext.
        if (!voteMode && on(CuratedPatch.EARLY_ACCESS)
                && !PatchEngine.hasPending() && d.tickCounter >= Math.max(0, interval - 1200) && d.tickCounter < interval) {
            // Telegraph the *next* patch 60 seconds ahead of it landing; skipped
            // while Twitch voting is on.
            PatchEngine.previewNext(server, (interval - d.tickCounter) / 20);
        }

        // Keyed to the server tick count rather than `tickCounter`, so the Balance Pass fires
        // every 12000 ticks (10 minutes) regardless of the patch interval.
        if (on(CuratedPatch.BALANCE_PASS) && server.getTickCount() % 12000 == 0) {
            PatchEngine.balancePass(server);
        }
        // Uses `>=` so an interval that shrinks below the current counter still triggers on the
        // next tick. The counter is reset before activation, and a vote that is open resolves
        // instead of a random pick.
        if (d.tickCounter >= interval) {
            d.tickCounter = 0;
            if (TwitchVote.isVoting()) {
                TwitchVote.resolveVote(server);
            } else {
                PatchEngine.activateRandom(server);
            }
        }
        // Marks the saved data dirty every 200 ticks so `tickCounter` progress is written without
        // saving on every tick.
        if (server.getTickCount() % 200 == 0) d.setDirty();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Drops the static server reference and resets the chaos and vote engines; the static maps
        // in this class are left as they are.
        PatchEngine.SERVER = null;
        ChaosEngine.reset();
        TwitchVote.shutdown();
    }

    // ---- Clipboard ----------------------------------------------------------

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players carry saved attribute modifiers and receive the clipboard
        // payloads.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PatchNotesData d = PatchNotesData.get(player.level().getServer());
        // Attribute patches reverted or reset while this player was away left their saved
        // modifiers on them; those no active patch holds are dropped.
        Set<Identifier> live = new HashSet<>();
        // Builds the set of modifier ids that currently active attribute patches still claim; any
        // patch modifier outside this set is stale.
        for (PatchEngine.AttrContribution c : PatchEngine.ACTIVE_ATTRS) live.add(c.modId());
        // Walks every registered attribute, since a stale modifier could be on any of them.
        for (Identifier attr : BuiltInRegistries.ATTRIBUTE.keySet()) {
            var inst = player.getAttribute(BuiltInRegistries.ATTRIBUTE.get(attr).get());
            // Iterates over a copy because removeModifier changes the live modifier collection.
            // Only ids in namespace "patchnotes" whose path starts with "patch/" are candidates,
            // so elite, hydra, size, momentum-style and pack modifiers with other paths are never
            // touched here.
            if (inst != null) for (var m : List.copyOf(inst.getModifiers()))
                if (m.id().getNamespace().equals("patchnotes") && m.id().getPath().startsWith("patch/")
                        && !live.contains(m.id())) inst.removeModifier(m.id());
        }
        // The clipboard and both payloads go out only once a session is running or has applied
        // patches, so a world that never started the gamemode is left alone.
        if (d.running || !d.applied.isEmpty()) {
            Clipboards.giveClipboard(player);
            PacketDistributor.sendToPlayer(player, Clipboards.payloadFor(player.level().getServer()));
            PacketDistributor.sendToPlayer(player, Clipboards.swapPayloadFor(player.level().getServer()));
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PatchNotesData d = PatchNotesData.get(player.level().getServer());
        // Same clipboard hand-out as on login; the stale modifier cleanup is not repeated on
        // respawn.
        if (d.running || !d.applied.isEmpty()) {
            Clipboards.giveClipboard(player);
            PacketDistributor.sendToPlayer(player, Clipboards.payloadFor(player.level().getServer()));
            PacketDistributor.sendToPlayer(player, Clipboards.swapPayloadFor(player.level().getServer()));
        }
    }

    // ---- Player tick --------------------------------------------------------

    private static final int GRACE_TICKS = 100;
    /**
     * Armor slots in a fixed order, used by Acid Rain and Brittle to wear every worn piece.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /**
     * Per-player ring of the last 20 positions, one sample per tick, used by Rubber Banding to
     * snap back about one second.
     */
    private static final Map<UUID, ArrayDeque<Vec3>> RUBBER_HISTORY = new HashMap<>();
    /**
     * Creepers that have already had their Instant Fuse roll during the current swell; entries are
     * removed when the creeper stops swelling, so each swell gets exactly one roll.
     */
    private static final Set<UUID> FUSE_ROLLED = new HashSet<>();
    // Random mid-fight "brb": position to pin the player at, and ticks left.
    private static final Map<UUID, Vec3> BRB_FROZEN = new HashMap<>();
    /**
     * Ticks of freeze left per player; a player with no entry is not frozen, and onDamagePost only
     * starts a freeze when there is none.
     */
    private static final Map<UUID, Integer> BRB_TICKS = new HashMap<>();
    /**
     * Game time of each player's next meteor roll; a missing entry means the next tick only
     * schedules one.
     */
    private static final Map<UUID, Long> METEOR_AT = new HashMap<>();

    /** Extra loot dropped by elite mobs. */
    private static final Item[] ELITE_LOOT = {
            Items.DIAMOND, Items.EMERALD,
            Items.GOLD_INGOT, Items.IRON_INGOT,
            Items.LAPIS_LAZULI, Items.GOLDEN_APPLE,
            Items.ENDER_PEARL, Items.EXPERIENCE_BOTTLE,
            Items.NETHERITE_SCRAP};
    /** Firework palette: red, yellow, green, blue, violet, pink. */
    private static final int[] FIREWORK_COLORS = {0xFF4D4D, 0xFFD24D, 0x4DFF88, 0x4DB8FF, 0xC04DFF, 0xFF4DD2};
    /** Taunts broadcast when a player dies. */
    private static final String[] L_RATIO_LINES = {
            "%s has been ratio'd.", "chat, %s really said \"trust me\" and died.",
            "L + %s fell off.", "%s: 0 IQ play detected.", "%s just got cooked.",
            "skill issue: %s", "%s, that's an automatic L."};
    /**
     * The four tier arrays share one index, so a single tier roll picks matching pieces. They must
     * keep the same length and order, since Armored Undead indexes every array with a tier drawn
     * from ARMOR_HEAD_TIERS.length.
     */
    private static final Item[] ARMOR_HEAD_TIERS = {
            Items.LEATHER_HELMET, Items.GOLDEN_HELMET,
            Items.CHAINMAIL_HELMET, Items.IRON_HELMET,
            Items.DIAMOND_HELMET};
    private static final Item[] ARMOR_CHEST_TIERS = {
            Items.LEATHER_CHESTPLATE, Items.GOLDEN_CHESTPLATE,
            Items.CHAINMAIL_CHESTPLATE, Items.IRON_CHESTPLATE,
            Items.DIAMOND_CHESTPLATE};
    private static final Item[] ARMOR_LEGS_TIERS = {
            Items.LEATHER_LEGGINGS, Items.GOLDEN_LEGGINGS,
            Items.CHAINMAIL_LEGGINGS, Items.IRON_LEGGINGS,
            Items.DIAMOND_LEGGINGS};
    private static final Item[] ARMOR_FEET_TIERS = {
            Items.LEATHER_BOOTS, Items.GOLDEN_BOOTS,
            Items.CHAINMAIL_BOOTS, Items.IRON_BOOTS,
            Items.DIAMOND_BOOTS};

    /**
     * Built as a raw array because Java cannot create a generic array directly; the cast is what
     * the suppression covers.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final Holder<SoundEvent>[] NOTE_BLOCK_SOUNDS = new Holder[]{
            SoundEvents.NOTE_BLOCK_BASEDRUM, SoundEvents.NOTE_BLOCK_BASS, SoundEvents.NOTE_BLOCK_BELL,
            SoundEvents.NOTE_BLOCK_CHIME, SoundEvents.NOTE_BLOCK_FLUTE, SoundEvents.NOTE_BLOCK_GUITAR,
            SoundEvents.NOTE_BLOCK_HARP, SoundEvents.NOTE_BLOCK_HAT, SoundEvents.NOTE_BLOCK_PLING,
            SoundEvents.NOTE_BLOCK_SNARE, SoundEvents.NOTE_BLOCK_XYLOPHONE, SoundEvents.NOTE_BLOCK_IRON_XYLOPHONE,
            SoundEvents.NOTE_BLOCK_COW_BELL, SoundEvents.NOTE_BLOCK_DIDGERIDOO, SoundEvents.NOTE_BLOCK_BIT,
            SoundEvents.NOTE_BLOCK_BANJO};

    /** Whether a sound is a footstep (its location path ends in ".step"). */
    private static boolean isStepSound(Holder<SoundEvent> sound) {
        // A null sound counts as no step. The check uses only the path, so any namespace's sound
        // whose path ends in ".step" is swapped by Note Block Steps.
        return sound != null && sound.value().location().getPath().endsWith(".step");
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Player effects run on the server only; the client sees their results through normal
        // syncing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Grace period: let fresh spawns / world loading settle before anything runs.
        if (player.tickCount < GRACE_TICKS) return;
        ServerLevel level = player.level();

        // Upkeep runs once a second per player, offset by each player's own tick count.
        if (player.tickCount % 20 == 0) {
            PatchEngine.upkeep(player);
        }

        // —— Meteor Shower: periodic fireball strikes near the player ——————
        if (on(CuratedPatch.METEOR_SHOWER) && level.dimension() == Level.OVERWORLD
                && !player.isSpectator()) {
            // Uses level game time, so a schedule set in the overworld stays valid across ticks of
            // that level.
            long now = level.getGameTime();
            Long at = METEOR_AT.get(player.getUUID());
            if (at == null) {
                // A first sighting only schedules a roll 1200 to 2400 ticks ahead (nextInt(1201)
                // gives 0..1200) and never strikes on the same tick.
                METEOR_AT.put(player.getUUID(), now + 1200 + level.getRandom().nextInt(1201));
            } else if (now >= at) {
                // The next roll is scheduled before this one is made, so a failed roll still waits
                // a full 60 to 120 seconds.
                METEOR_AT.put(player.getUUID(), now + 1200 + level.getRandom().nextInt(1201));
                if (level.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.METEOR_SHOWER, 0.35)) {
                    dropMeteor(player, level);
                }
            }
        } else {
            // Leaving the overworld, going spectator or the patch ending drops the schedule, so
            // coming back starts a fresh wait instead of striking at once.
            METEOR_AT.remove(player.getUUID());
        }

        // —— "brb": hold a struck player frozen in place for a moment ——————
        Integer brbLeft = BRB_TICKS.get(player.getUUID());
        if (brbLeft != null) {
            Vec3 frozen = BRB_FROZEN.get(player.getUUID());
            // The player is pulled back to the pinned position and stopped on every tick of the
            // freeze, so movement input only lasts a single tick.
            if (frozen != null) { player.teleportTo(frozen.x, frozen.y, frozen.z);
                player.setDeltaMovement(Vec3.ZERO); }
            // The entry with 1 tick left does its last freeze and is then removed along with the
            // position. Example: a freeze of 60 runs for 60 ticks.
            if (brbLeft <= 1) { BRB_TICKS.remove(player.getUUID()); BRB_FROZEN.remove(player.getUUID()); }
            else BRB_TICKS.put(player.getUUID(), brbLeft - 1);
        }

        // —— Windfall: minute-timer random gift into the inventory ————————
        if (on(CuratedPatch.WINDFALL) && player.tickCount % 1200 == 0
                && level.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.WINDFALL, 0.2)) {
            // Keyed to the player's own tickCount, so each player rolls every 1200 ticks on their
            // own schedule rather than all together.
            ItemStack gift =
                    new ItemStack(PatchEngine.randomItem(level.getRandom()));
            // When add reports the gift did not fit, it is dropped at the player instead of being
            // lost.
            if (!player.getInventory().add(gift)) {
                player.drop(gift, false, Prediction.SERVER_ONLY);
            }
        }

        // —— No Food Stacking: food is split into single items ———
        if (on(CuratedPatch.NO_FOOD_STACKING) && player.tickCount % 10 == 0) {
            NonNullList<ItemStack> items =
                    player.getInventory().getNonEquipmentItems();
            boolean changed = false;
            for (int i = 0; i < items.size(); i++) {
                ItemStack st = items.get(i);
                // Only stacks carrying the FOOD component are split; other items keep their
                // stacks.
                if (st.isEmpty() || !st.has(DataComponents.FOOD)) continue;
                if (st.getMaxStackSize() != 1) {
                    // Setting the max stack size on the stack itself stops later pickups or
                    // inventory merges from restacking the food.
                    st.set(DataComponents.MAX_STACK_SIZE, 1);
                    changed = true;
                }
                // Example: a stack of 5 becomes 1 plus 4 single copies, each added elsewhere or
                // dropped. The copies are made after setCount(1) so they carry the capped max
                // stack size too.
                if (st.getCount() > 1) {
                    int extra = st.getCount() - 1;
                    st.setCount(1);
                    for (int k = 0; k < extra; k++) {
                        ItemStack single = st.copyWithCount(1);
                        if (!player.getInventory().add(single)) {
                            player.drop(single, false, Prediction.SERVER_ONLY);
                        }
                    }
                    changed = true;
                }
            }
            // Changes made directly to the inventory list are sent to the client only through this
            // broadcast, and only when something changed.
            if (changed) {
                player.inventoryMenu.broadcastChanges();
            }
        }

        // —— Debt Collector: periodic bill for a random stack ————————————
        if (on(CuratedPatch.DEBT_COLLECTOR) && player.tickCount % 1200 == 0
                && level.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.DEBT_COLLECTOR, 0.2)) {
            // The stack is removed and its return value is ignored, so the billed stack is gone
            // rather than dropped.
            takeRandomStack(player);
        }

        // —— Rubber Banding: periodic snap-backs while sprinting ————————
        if (on(CuratedPatch.RUBBER_BANDING)) {
            // History is recorded every tick while the patch is active, whether or not the player
            // sprints.
            ArrayDeque<Vec3> hist = RUBBER_HISTORY.computeIfAbsent(
                    player.getUUID(), id -> new ArrayDeque<>());
            hist.addLast(player.position());
            while (hist.size() > 20) hist.removeFirst();
            // Requiring exactly 20 samples means a snap clears the history and blocks another snap
            // for at least 20 ticks.
            if (player.isSprinting() && player.tickCount % 20 == 0 && hist.size() == 20
                    && level.getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.RUBBER_BANDING, 0.15)) {
                // The oldest of 20 samples is the position 19 ticks back.
                Vec3 back = hist.peekFirst();   // ~1 second ago
                player.teleportTo(back.x, back.y, back.z);
                player.setDeltaMovement(Vec3.ZERO);
                // Clears the fall distance so snapping back off a ledge does not turn into fall
                // damage.
                player.resetFallDistance();
                hist.clear();
            }
        } else {
            RUBBER_HISTORY.remove(player.getUUID());
        }

        // —— Acid Rain: rain corrodes armor, or hurts the unarmored ————————
        if (on(CuratedPatch.ACID_RAIN) && player.tickCount % 40 == 0
                && level.isRainingAt(player.blockPosition())) {
            // Any armor value above zero means the rain only wears damageable armor by 1 every 40
            // ticks and the player takes no damage; with zero armor a survival player takes 1
            // magic damage instead.
            if (player.getArmorValue() > 0) {
                for (EquipmentSlot es : ARMOR_SLOTS) {
                    ItemStack piece = player.getItemBySlot(es);
                    if (piece.isDamageableItem()) {
                        piece.hurtAndBreak(1, player, es);
                    }
                }
            } else if (!player.isCreative() && !player.isSpectator()) {
                player.hurt(level.damageSources().magic(), 1.0f);
            }
        }

        // —— Momentum: sprinting winds you up ——————————————————————————
        if (on(CuratedPatch.MOMENTUM) && player.tickCount % 4 == 0) {
            // Sprint time grows by 4 per check (every 4 ticks), is capped at 120, and any check
            // while not sprinting resets it to 0.
            int st = player.isSprinting()
                    ? Math.min(120, SPRINT_TICKS.getOrDefault(player.getUUID(), 0) + 4) : 0;
            SPRINT_TICKS.put(player.getUUID(), st);
            AttributeInstance ms =
                    player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (ms != null) {
                // Bonus ramps linearly to full at 60 sprint ticks. Example: curatedAmount 1.5 and
                // st = 32 give (0.5) × 32/60 ≈ 0.27, and from 60 ticks on it holds at 0.5; an
                // amount of 1.0 or lower gives no bonus.
                double want = (PatchEngine.curatedAmount(CuratedPatch.MOMENTUM, 1.5) - 1.0)
                        * Math.min(1.0, st / 60.0);
                AttributeModifier cur =
                        ms.getModifier(PatchEngine.MOMENTUM_SPEED);
                // Bonuses under 0.01 remove the modifier, which also drops it when the player
                // stops sprinting.
                if (want < 0.01) {
                    if (cur != null) ms.removeModifier(PatchEngine.MOMENTUM_SPEED);
                } else if (cur == null || Math.abs(cur.amount() - want) > 0.02) {
                    ms.removeModifier(PatchEngine.MOMENTUM_SPEED);
                    ms.addTransientModifier(new AttributeModifier(
                            PatchEngine.MOMENTUM_SPEED, want,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }
        }

        // —— Wall Climb: climb walls you walk into ————————————————————————
        if (on(CuratedPatch.WALL_CLIMB) && player.horizontalCollision && !player.isSpectator()
                && !player.getAbilities().flying) {
            Vec3 v = player.getDeltaMovement();
            // Sneaking slides down slowly instead of climbing.
            double vy = player.isShiftKeyDown() ? Math.max(v.y, -0.15) : 0.2;
            player.setDeltaMovement(v.x, vy, v.z);
            player.resetFallDistance();
            // Flags the new motion to be sent to the client, without which the player's own client
            // would keep its old velocity.
            player.syncVelocity = true;
        }

        // —— Vampire Sun: direct sky eats your helmet ————————————————————
        if (on(CuratedPatch.VAMPIRE_SUN) && level.isBrightOutside()
                && level.canSeeSky(player.blockPosition()) && !player.isInWaterOrRain()
                && !player.fireImmune()) {
            // A damageable helmet absorbs the sun at 1 durability every 40 ticks; without one the
            // player is set on fire for 3 seconds on every tick, so the burn lasts as long as the
            // exposure.
            ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
            if (helmet.isDamageableItem()) {
                if (player.tickCount % 40 == 0) {
                    helmet.hurtAndBreak(1, player, EquipmentSlot.HEAD);
                }
            } else {
                player.igniteForSeconds(3);
            }
        }

        // —— Item Magnet: pull loose items toward you ——————————————————
        if (on(CuratedPatch.ITEM_MAGNET)) {
            // Pulls every item entity inside the player's box grown by 6 blocks on each side.
            for (ItemEntity ie : level.getEntitiesOfClass(
                    ItemEntity.class, player.getBoundingBox().inflate(6))) {
                Vec3 pull = player.position().subtract(ie.position());
                // Items within 1 block are left for normal pickup; farther ones gain 0.12 per tick
                // toward the player, and their pickup delay is cleared so they can be collected on
                // arrival.
                if (pull.lengthSqr() > 1.0) {
                    ie.setDeltaMovement(ie.getDeltaMovement().add(pull.normalize().scale(0.12)));
                    ie.setPickUpDelay(0);
                }
            }
        }

        // —— Instant Fuse: swelling creepers sometimes blow at once ————
        if (on(CuratedPatch.INSTANT_FUSE)) {
            // Scans creepers within 24 blocks of each player, so a creeper near two players is
            // seen twice but FUSE_ROLLED still limits it to one roll per swell.
            for (Creeper cr : level.getEntitiesOfClass(
                    Creeper.class, player.getBoundingBox().inflate(24))) {
                if (cr.getSwellDir() > 0) {
                    // Set add returns false for a creeper already rolled this swell, which
                    // short-circuits the random roll.
                    if (FUSE_ROLLED.add(cr.getUUID())
                            && level.getRandom().nextFloat()
                                < PatchEngine.curatedAmount(CuratedPatch.INSTANT_FUSE, 0.3)) {
                        // A powered creeper blows with power 6, a normal one with 3; the creeper
                        // is discarded afterwards so it cannot explode a second time.
                        level.explode(cr, cr.getX(), cr.getY(), cr.getZ(),
                                cr.isPowered() ? 6f : 3f, Level.ExplosionInteraction.MOB);
                        cr.discard();
                    }
                } else {
                    // A creeper that stops swelling is cleared so its next swell gets a new roll.
                    FUSE_ROLLED.remove(cr.getUUID());
                }
            }
        }

        // —— Void Saver: falling below the world lifts you back up ———————
        if (on(CuratedPatch.VOID_SAVER) && player.getY() < level.getMinY() - 6) {
            // Triggers 6 blocks below the level's minimum height and keeps the player's horizontal
            // position.
            double tx = player.getX();
            double tz = player.getZ();
            // Step upward from the base height until the player's box fits.
            double baseY = Math.max(level.getMinY() + 80, 100);
            // Example: an overworld minimum of −64 gives max(16, 100) = 100, and the loop tries
            // 100 to 119. If no height fits, the player still lands at the base height.
            double ty = baseY;
            for (int i = 0; i < 20; i++) {
                double candidateY = baseY + i;
                AABB box = player.getBoundingBox()
                        .move(tx - player.getX(), candidateY - player.getY(),
                                tz - player.getZ());
                if (level.noCollision(player, box)) {
                    ty = candidateY;
                    break;
                }
            }
            player.teleportTo(tx, ty, tz);
            player.setDeltaMovement(0, 0, 0);
            player.resetFallDistance();
            // Slow Falling for 200 ticks (10 seconds) covers the drop from the lifted height.
            player.addEffect(new MobEffectInstance(
                    MobEffects.SLOW_FALLING, 200, 0, false, false, true));
        }
    }

    // ---- Death + combat -----------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity e = event.getEntity();
        // Death effects spawn entities and blocks, so they run on the server only.
        if (e.level().isClientSide()) return;

        if (on(CuratedPatch.EXPLOSIVE_DEATHS)) {
            // Any dying living entity, players included, explodes with power 2.5 and
            // ExplosionInteraction.NONE, so blocks are not broken.
            e.level().explode(e, e.getX(), e.getY(), e.getZ(), 2.5f, Level.ExplosionInteraction.NONE);
        }

        // —— Hydra: slain mobs split into two weaker copies (3 generations deep)
        if (on(CuratedPatch.HYDRA) && e instanceof Monster && !PatchEngine.isBoss(e.getType())
                && e.level() instanceof ServerLevel slh) {
            // The generation is stored on the entity so it survives a reload; an unmarked mob
            // counts as generation 0.
            int gen = e.getPersistentData().getIntOr("pn_hydra_gen", 0);
            // Generations 1 to 3 are spawned and generation 3 does not split, so one kill yields
            // at most 2 + 4 + 8 = 14 copies.
            if (gen < 3) {
                for (int i = 0; i < 2; i++) {
                    if (e.getType().create(slh,
                            EntitySpawnReason.EVENT) instanceof Mob spawn) {
                        // Each copy lands up to 1 block from the corpse on x and z, with a random
                        // facing.
                        spawn.snapTo(e.getX() + offset(slh, 1), e.getY(), e.getZ() + offset(slh, 1),
                                slh.getRandom().nextFloat() * 360, 0);
                        spawn.getPersistentData().putInt("pn_hydra_gen", gen + 1);
                        weakenHydra(spawn, gen + 1);
                        slh.addFreshEntity(spawn);
                    }
                }
            }
        }

        // —— Wither Roses: mobs occasionally drop a rose underfoot ——————
        if (on(CuratedPatch.WITHER_ROSES) && !(e instanceof Player) && e.level() instanceof ServerLevel sl
                && sl.getRandom().nextFloat() < 0.25f) {
            // Fixed 25% chance per non-player death, not scaled by curatedAmount.
            BlockPos p = e.blockPosition();
            BlockState rose =
                    Blocks.WITHER_ROSE.defaultBlockState();
            // The rose is placed only where the current block is replaceable and the rose can
            // survive there, so it never overwrites solid blocks.
            if (sl.getBlockState(p).canBeReplaced() && rose.canSurvive(sl, p)) {
                sl.setBlockAndUpdate(p, rose);
            }
        }

        // —— Pinata: mobs burst into a handful of random items —————————
        if (on(CuratedPatch.PINATA) && !(e instanceof Player) && e.level() instanceof ServerLevel slp
                && slp.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.PINATA, 0.2)) {
            // Drops 3 to 8 single random items.
            int n = 3 + slp.getRandom().nextInt(6);
            for (int i = 0; i < n; i++) {
                e.spawnAtLocation(slp,
                        new ItemStack(PatchEngine.randomItem(slp.getRandom())));
            }
        }

        // —— L Ratio: dying broadcasts a taunt nobody asked for ———————
        if (on(CuratedPatch.L_RATIO) && e instanceof ServerPlayer lp && e.level() instanceof ServerLevel sll) {
            // The taunt is picked uniformly and formatted with the player's scoreboard name.
            String msg = String.format(
                    L_RATIO_LINES[sll.getRandom().nextInt(L_RATIO_LINES.length)],
                    lp.getScoreboardName());
            sll.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal("§7[chat] §f" + msg), false);
            // Takes 15 to 34 experience points by passing a negative amount.
            lp.giveExperiencePoints(-(15 + sll.getRandom().nextInt(20)));
        }

        // —— Elite Mobs: extra drops for the ones you beat ———————————
        if (e.getPersistentData().getBooleanOr("pn_elite", false)
                && e.level() instanceof ServerLevel esl) {
            // Not gated on the Elite Mobs patch, so an elite marked while it was active still
            // drops 1 to 3 stacks of 1 to 2 items after it ends.
            int n = 1 + esl.getRandom().nextInt(3);
            for (int i = 0; i < n; i++) {
                e.spawnAtLocation(esl,
                        new ItemStack(
                                ELITE_LOOT[esl.getRandom().nextInt(ELITE_LOOT.length)],
                                1 + esl.getRandom().nextInt(2)));
            }
            // Adds 20 to 49 experience on top of the normal drop.
            ExperienceOrb.award(esl, e.position(),
                    20 + esl.getRandom().nextInt(30));
        }

        // —— Firework Finale: player-earned kills go out in a blaze of color ——
        if (on(CuratedPatch.FIREWORK_FINALE) && !(e instanceof Player)
                && event.getSource().getEntity() instanceof Player && e.level() instanceof ServerLevel ffl
                && ffl.getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.FIREWORK_FINALE, 0.3)) {
            // The burst is centred at half the mob's height.
            fireworkBurst(ffl, e.position().add(0, e.getBbHeight() * 0.5, 0));
        }

        // —— Ender Dragon: a kill during a running session earns an Executive Pardon ——
        if (e instanceof EnderDragon && e.level() instanceof ServerLevel sld) {
            PatchNotesData dd = PatchNotesData.get(sld.getServer());
            // Only a running, non-chaos session awards the pardon.
            if (dd.running && !dd.chaos) {
                // Goes to the killing player, or drops at the dragon if there is none.
                ServerPlayer killer = event.getSource().getEntity() instanceof ServerPlayer sp ? sp : null;
                ItemStack pardon = RevertCoinItem.makeUnlimited();
                // A killer with a full inventory gets it dropped at their feet; with no player
                // killer it drops at the dragon.
                if (killer != null && !killer.getInventory().add(pardon)) {
                    killer.drop(pardon, false, Prediction.SERVER_ONLY);
                } else if (killer == null) {
                    e.spawnAtLocation(sld, pardon);
                }
                sld.getServer().getPlayerList().broadcastSystemMessage(
                        Component.literal("§d§lThe Committee is impressed. "
                                + (killer != null ? killer.getScoreboardName() : "Someone")
                                + " has been issued an §5Executive Pardon§d§l."), false);
            }
        }
    }

    /**
     * Bounces in a row per player; each one scales the next bounce by 0.55, and the entry ends
     * when a bounce would be too weak or the player lands sneaking.
     */
    private static final Map<UUID, Integer> BOUNCE_STREAK = new HashMap<>();

    // —— Bouncy Landing: hard landings bounce you back up, each bounce lower ——
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!on(CuratedPatch.BOUNCY_LANDING)) return;
        // Falls of 1.5 blocks or less return before touching the streak, so small hops neither
        // bounce nor reset it.
        if (!(event.getEntity() instanceof ServerPlayer pl) || event.getDistance() <= 1.5) return;
        if (pl.isShiftKeyDown()) {
            BOUNCE_STREAK.remove(pl.getUUID());
            return;
        }
        // Landing on pointed dripstone keeps its normal damage.
        if (pl.getBlockStateOn().is(Blocks.POINTED_DRIPSTONE)) return;
        int streak = BOUNCE_STREAK.getOrDefault(pl.getUUID(), 0);
        // Example: a 6-block fall with no streak gives min(1.8, 1.08) = 1.08. A following 3-block
        // fall gives 0.54 × 0.55 ≈ 0.30, which is under 0.35 and ends the streak; falls of 10
        // blocks or more cap at 1.8.
        double vy = Math.min(1.8, event.getDistance() * 0.18) * Math.pow(0.55, streak);
        if (vy < 0.35) {
            BOUNCE_STREAK.remove(pl.getUUID());
            return;
        }
        // Cancelling the fall event removes the fall damage for a bouncing landing.
        event.setCanceled(true);
        Vec3 v = pl.getDeltaMovement();
        pl.setDeltaMovement(v.x, vy, v.z);
        pl.syncVelocity = true;
        pl.resetFallDistance();
        BOUNCE_STREAK.put(pl.getUUID(), streak + 1);
    }

    @SubscribeEvent
    public static void onExplosionStart(ExplosionEvent.Start event) {
        // —— Defused: creeper blasts never go off ——————————————————
        if (on(CuratedPatch.DEFUSED) && event.getExplosion().getDirectSourceEntity() instanceof Creeper) {
            event.setCanceled(true);
            return;
        }
        // —— Explosive Yield: scale the blast radius (kept within 0.5..20) ——
        if (on(CuratedPatch.EXPLOSIVE_YIELD)) {
            ExplosionAccessor acc = (ExplosionAccessor) event.getExplosion();
            double m = PatchEngine.curatedAmount(CuratedPatch.EXPLOSIVE_YIELD, 1.0);
            // Example: a radius of 4 with a multiplier of 3 becomes 12; a multiplier of 10 would
            // give 40 and is capped at 20; any result under 0.5 is raised to 0.5.
            acc.patchnotes$setRadius((float) Math.max(0.5, Math.min(20.0, acc.patchnotes$getRadius() * m)));
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // Records whether Tenacity or Pocket Totem rescued this hit, so Glass Cannon can skip it.
        boolean saved = false;

        // —— Tenacity: lethal blows sometimes leave you at one heart ——————————
        if (on(CuratedPatch.TENACITY) && target instanceof ServerPlayer tp
                && !tp.isCreative() && !tp.isSpectator() && tp.getHealth() > 0.0f
                && event.getAmount() >= tp.getHealth()
                && tp.level().getGameTime() - TENACITY_AT.getOrDefault(tp.getUUID(), -999L) >= 100
                && tp.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.TENACITY, 0.2)) {
            // A blow counts as lethal when the incoming amount is at least current health. Setting
            // it to health − 1 makes the Pocket Totem check below ("amount ≥ health") fail on the
            // same hit, so at most one of the two saves fires. The Glass Cannon step further down
            // leaves the amount set here as it is. A player with no entry reads −999, so
            // their first lethal hit always clears the 100-tick (5 s) cooldown.
            event.setAmount(Math.max(0.0f, tp.getHealth() - 1.0f));
            // Amplifier 4 makes the player nearly immune for 60 ticks, and Regeneration II for 100
            // ticks heals back from the one remaining point.
            tp.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 4, false, false));
            tp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, false, false));
            tp.level().playSound(null, tp.blockPosition(), SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
            tp.level().broadcastEntityEvent(tp, (byte) 35);
            // Stamps the save time, starting the 100-tick cooldown checked above.
            TENACITY_AT.put(tp.getUUID(), tp.level().getGameTime());
            saved = true;
        }

        // —— Pocket Totem: a lethal blow can eat an item to save you ————
        if (on(CuratedPatch.POCKET_TOTEM) && target instanceof ServerPlayer pt
                && !pt.isCreative() && !pt.isSpectator() && pt.getHealth() > 0.0f
                && event.getAmount() >= pt.getHealth()
                && pt.level().getGameTime() - POCKET_TOTEM_AT.getOrDefault(pt.getUUID(), -999L) >= 100
                && pt.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.POCKET_TOTEM, 0.15)
                && shrinkRandomStack(pt)) {
            // shrinkRandomStack runs last in the condition, so an item is consumed only when every
            // other check and the roll have passed. An empty inventory makes it false and no save
            // happens.
            event.setAmount(Math.max(0.0f, pt.getHealth() - 1.0f));
            // Regeneration for 900 ticks, Absorption for 100 and Fire Resistance for 800.
            pt.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1, false, true, true));
            pt.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1, false, true, true));
            pt.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0, false, true, true));
            pt.level().playSound(null, pt.blockPosition(), SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
            pt.level().broadcastEntityEvent(pt, (byte) 35);
            // Stamps the save time for this save's own 100-tick cooldown, kept apart from
            // Tenacity's.
            POCKET_TOTEM_AT.put(pt.getUUID(), pt.level().getGameTime());
            saved = true;
        }

        // —— Reverse Fall Damage: falls heal instead of hurt ———————————
        if (on(CuratedPatch.REVERSE_FALL_DAMAGE)
                && event.getSource().is(DamageTypeTags.IS_FALL)) {
            // Cancels the fall damage and heals at least 1 point; the return skips Glass Cannon
            // and Thorns Aura for this hit.
            event.setCanceled(true);
            target.heal(Math.max(1f, event.getAmount()));
            return;
        }
        // —— Waterproof Enderman: drowning is off the table ——————————
        if (on(CuratedPatch.WATERPROOF_ENDERMAN) && target instanceof Enderman
                && event.getSource().is(DamageTypes.DROWN)) {
            // Only drowning damage to endermen is cancelled; other damage to them goes on to the
            // later steps.
            event.setCanceled(true);
            return;
        }
        // —— Glass Cannon: everyone hits harder, including you —————————
        if (on(CuratedPatch.GLASS_CANNON) && !saved) {
            // This comes after Tenacity and Pocket Totem and skips a hit they saved, so the
            // health − 1 they set still leaves the player one. It applies when either the target
            // or the attacker is a player, at 2.5× by default.
            Entity attacker = event.getSource().getEntity();
            if (target instanceof Player || attacker instanceof Player) {
                event.setAmount(event.getAmount()
                        * (float) PatchEngine.curatedAmount(CuratedPatch.GLASS_CANNON, 2.5));
            }
        }
        // —— Thorns Aura: hits a player takes get reflected onto the attacker ——
        if (on(CuratedPatch.THORNS_AURA) && target instanceof Player
                && event.getSource().getEntity() instanceof LivingEntity atk && atk != target
                && !event.getSource().is(DamageTypeTags.IS_FALL)
                && !event.getSource().is(DamageTypes.THORNS)) {
            // The reflected damage is based on the incoming amount. A negative factor heals the
            // attacker instead. Self-hits, falls and reflected hits are never reflected.
            float f = (float) PatchEngine.curatedAmount(CuratedPatch.THORNS_AURA, 0.5);
            // The amount here already includes any Glass Cannon multiplier and any Tenacity or
            // Pocket Totem reduction, since those ran earlier in this method.
            if (f >= 0) atk.hurt(atk.damageSources().thorns(target), event.getAmount() * f);
            else atk.heal(event.getAmount() * -f);
        }
    }

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        // —— Lifesteal: a slice of player damage dealt comes back as healing ——
        if (on(CuratedPatch.LIFESTEAL)
                && event.getSource().getEntity() instanceof Player p
                && event.getEntity() != p) {
            // Uses the damage actually inflicted after armor and other reductions, not the raw
            // hit.
            float f = (float) PatchEngine.curatedAmount(CuratedPatch.LIFESTEAL, 0.35);
            float amt = event.getInflictedDamage() * f;
            // A negative factor turns lifesteal into self-damage of the same size as magic damage.
            if (amt >= 0) p.heal(amt);
            else p.hurt(p.damageSources().magic(), -amt);
        }
        // —— Sticky Fingers: taking damage sometimes costs you an item ——
        if (on(CuratedPatch.STICKY_FINGERS) && event.getEntity() instanceof ServerPlayer sp
                && sp.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.STICKY_FINGERS, 0.25)) {
            // The whole chosen stack is dropped at the player's feet, where it can be picked back
            // up.
            dropRandomItem(sp);
        }
        // —— Brittle: every hit durability tax ——————————————————————
        if (on(CuratedPatch.BRITTLE) && event.getEntity() instanceof ServerPlayer bp) {
            // Each armor piece gets the extra wear on every hit taken, whether or not vanilla
            // damaged it.
            for (EquipmentSlot slot : ARMOR_SLOTS) {
                wearExtra(bp, bp.getItemBySlot(slot), slot);
            }
        }
        // —— Panic Response: getting hurt sometimes sends you running ———————
        if (on(CuratedPatch.PANIC_RESPONSE) && event.getEntity() instanceof ServerPlayer pp
                && pp.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.PANIC_RESPONSE, 0.25)) {
            pp.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 1, false, true));
            pp.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 40, 0, false, true));
            pp.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 40, 1, false, true));
        }

        // —— BRB: a hit sometimes freezes you in place for a few seconds ——
        if (on(CuratedPatch.BRB) && event.getEntity() instanceof ServerPlayer brbPlayer
                && !BRB_TICKS.containsKey(brbPlayer.getUUID())
                && brbPlayer.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.BRB, 0.2)) {
            // The freeze pins the current position for 60 to 100 ticks; onPlayerTick does the
            // pinning and counting down.
            BRB_FROZEN.put(brbPlayer.getUUID(), brbPlayer.position());
            BRB_TICKS.put(brbPlayer.getUUID(), 60 + brbPlayer.level().getRandom().nextInt(41));
            // Sent with the overlay flag, so it shows on the action bar rather than in chat.
            brbPlayer.sendSystemMessage(Component.literal("§7brb..."), true);
        }

        // —— Kleptomania: a mob that hits you sometimes steals a random stack ——
        if (on(CuratedPatch.KLEPTOMANIA) && event.getEntity() instanceof ServerPlayer kp
                && event.getSource().getEntity() instanceof Mob thief
                && kp.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.KLEPTOMANIA, 0.15)) {
            // The stack is taken whole; an empty inventory returns an empty stack and nothing else
            // happens.
            ItemStack loot = takeRandomStack(kp);
            if (!loot.isEmpty()) {
                // A thief with a free main hand holds the loot with a drop chance above 1, so the
                // stack comes back on its death; otherwise the loot is dropped next to the thief.
                if (thief.getMainHandItem().isEmpty()) {
                    thief.setItemSlot(EquipmentSlot.MAINHAND, loot);
                    thief.setDropChance(EquipmentSlot.MAINHAND, 2f);
                } else {
                    thief.spawnAtLocation((ServerLevel) thief.level(), loot);
                }
                thief.addEffect(new MobEffectInstance(MobEffects.SPEED, 200, 1, false, false));
                // Speed II for 200 ticks plus a cleared target makes the thief break off the
                // attack.
                thief.setTarget(null);
            }
        }
    }

    // ---- Pickup / crafting --------------------------------------------------

    private static boolean freeSampleReady(ServerPlayer pl) {
        // A player is ready when they have never had a refund or the last one was at least 600
        // ticks (30 seconds) ago; the stamp is only written when a refund is actually given.
        Long last = FREE_SAMPLE_AT.get(pl.getUUID());
        return last == null || pl.level().getGameTime() - last >= 600;
    }

    /**
     * Noises for Barnyard Chat; the first word keeps its capital and the rest are lowercased.
     */
    private static final String[] BARNYARD = {"Moo", "Baa", "Oink", "Cluck"};

    @SubscribeEvent
    public static void onPickupTransmute(ItemEntityPickupEvent.Pre event) {
        // —— Golden Harvest: apples/carrots pick themselves up golden ————
        if (on(CuratedPatch.GOLDEN_HARVEST) && event.getPlayer() instanceof ServerPlayer pl) {
            ItemEntity ie = event.getItemEntity();
            ItemStack s = ie.getItem();
            // Only apples and carrots have a golden form; every other item gives null and is left
            // alone.
            Item golden = s.is(Items.APPLE)
                    ? Items.GOLDEN_APPLE
                    : s.is(Items.CARROT)
                            ? Items.GOLDEN_CARROT : null;
            if (golden != null && pl.level().getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.GOLDEN_HARVEST, 0.05)) {
                // Replaces the stack with a golden one of the same count before pickup completes,
                // so the player receives the golden items.
                ie.setItem(new ItemStack(golden, s.getCount()));
            }
        }
    }

    // Barnyard Chat answers in livestock: each chat line is replaced with moo/baa/oink/cluck
    // noises matching the message's word count.
    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        if (!on(CuratedPatch.BARNYARD_CHAT)) return;
        ServerPlayer pl = event.getPlayer();
        RandomSource rnd = pl.level().getRandom();
        // The roll is made per message; a failed roll leaves the message untouched.
        if (rnd.nextFloat() >= PatchEngine.curatedAmount(CuratedPatch.BARNYARD_CHAT, 0.3)) return;
        // Words are split on runs of whitespace after trimming, clamped to 1..30. Example: "hello
        // there friend" becomes three noises such as "Moo baa oink".
        int words = Math.min(30, Math.max(1, event.getRawText().trim().split("\\s+").length));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words; i++) {
            if (i > 0) sb.append(' ');
            String noise = BARNYARD[rnd.nextInt(BARNYARD.length)];
            sb.append(i == 0 ? noise : noise.toLowerCase());
        }
        // Only the displayed message is replaced; the raw text is left as the player typed it.
        event.setMessage(Component.literal(sb.toString()));
    }

    // ---- Healing ------------------------------------------------------------

    // Regen Rate scales healing received.
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Applies only to server players, so mob healing is unchanged; a factor of 0 cancels the
        // heal amount.
        if (on(CuratedPatch.REGEN_RATE) && event.getEntity() instanceof ServerPlayer) {
            event.setAmount(event.getAmount()
                    * (float) PatchEngine.curatedAmount(CuratedPatch.REGEN_RATE, 1.0));
        }
    }

    // ---- Villagers ----------------------------------------------------------

    @SubscribeEvent
    public static void onVillagerTalk(PlayerInteractEvent.EntityInteract event) {
        // Trades and persistent flags are only changed on the server.
        if (event.getLevel().isClientSide()) return;

        if (!(event.getTarget() instanceof AbstractVillager villager)) return;

        // —— Haggler: every trade gets repriced (once) ——————————
        if (on(CuratedPatch.HAGGLER)
                && !villager.getPersistentData().getBooleanOr("pn_haggled", false)) {
            // The same factor reprices every offer of this villager.
            double pct = PatchEngine.curatedAmount(CuratedPatch.HAGGLER, 0.0);
            for (MerchantOffer o : villager.getOffers()) {
                int base = o.getBaseCostA().getCount();
                // Example: base cost 10 with pct −0.5 gives −5, a price of 5; pct −0.95 gives −10,
                // clamped to 1 − 10 = −9 so the price never falls below 1.
                o.setSpecialPriceDiff(Math.max(1 - base, (int) Math.round(base * pct)));
            }
            // The flag makes the repricing happen once per villager instead of stacking on every
            // interaction.
            villager.getPersistentData().putBoolean("pn_haggled", true);
        }

        // —— Scrambled Professions: villagers of listed professions get random
        // trade results, once per villager.
        if (!PatchEngine.SCRAMBLED_PROFESSIONS.isEmpty() && villager instanceof Villager v
                && !v.getPersistentData().getBooleanOr("pn_scrambled", false)
                && PatchEngine.SCRAMBLED_PROFESSIONS.contains(
                        BuiltInRegistries.VILLAGER_PROFESSION.getKey(
                                v.getVillagerData().profession().value()))) {
            // Scrambling replaces the whole offer list, and the flag keeps later interactions from
            // rerolling it.
            scrambleTrades(v);
            v.getPersistentData().putBoolean("pn_scrambled", true);
        }
    }

    private static void scrambleTrades(Villager v) {
        RandomSource rnd = v.getRandom();
        MerchantOffers out = new MerchantOffers();
        for (MerchantOffer o : v.getOffers()) {
            ItemStack costA = o.getBaseCostA();
            ItemCost a = new ItemCost(
                    costA.getItem(), Math.max(1, costA.getCount()));
            ItemStack result = new ItemStack(
                    PatchEngine.randomItem(rnd), 1 + rnd.nextInt(4));
            // Only the result changes: cost B, max uses, XP and price multiplier carry over from
            // the old offer, and the result is 1 to 4 of a random item.
            out.add(new MerchantOffer(a, o.getItemCostB(), result,
                    o.getMaxUses(), o.getXp(), o.getPriceMultiplier()));
        }
        // The rebuilt list replaces the villager's offers.
        v.setOffers(out);
    }

    // ---- Sleep --------------------------------------------------------------

    @SubscribeEvent
    public static void onWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer pl)) return;
        ServerLevel sl = pl.level();
        RandomSource rnd = sl.getRandom();

        // —— Rude Awakening: waking up sometimes brings a few undead ————
        if (on(CuratedPatch.RUDE_AWAKENING)
                && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.RUDE_AWAKENING, 0.3)) {
            // Spawns 2 to 4 mobs within 3 blocks of the bed.
            int n = 2 + rnd.nextInt(3);
            for (int i = 0; i < n; i++) {
                int roll = rnd.nextInt(3);
                // Roll 1 gives a skeleton and rolls 0 and 2 a zombie, and roll 2 also makes it a
                // baby, so adult zombie, skeleton and baby zombie are equally likely.
                EntityType<?> type = roll == 1 ? EntityTypes.SKELETON : EntityTypes.ZOMBIE;
                if (type.create(sl, EntitySpawnReason.EVENT) instanceof Mob m) {
                    if (roll == 2 && m instanceof Zombie z) z.setBaby(true);
                    m.snapTo(pl.getX() + offset(sl, 3), pl.getY(), pl.getZ() + offset(sl, 3),
                            rnd.nextFloat() * 360, 0);
                    sl.addFreshEntity(m);
                }
            }
        }

        // —— Beauty Sleep: full rests leave a lingering buff ——————————
        if (on(CuratedPatch.BEAUTY_SLEEP) && !event.wakeImmediately()
                && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.BEAUTY_SLEEP, 0.35)) {
            Holder<MobEffect> h =
                    PatchEngine.randomEffectOfCategory(rnd, MobEffectCategory.BENEFICIAL);
            if (h != null) {
                // Lasts 1200 × (3..6) ticks, 3 to 6 minutes, at amplifier 0.
                pl.addEffect(new MobEffectInstance(h, 1200 * (3 + rnd.nextInt(4)), 0, false, true, true));
            }
        }
    }

    @SubscribeEvent
    public static void onSleepCheck(CanPlayerSleepEvent event) {
        // Only sets a problem when vanilla found none, so vanilla reasons such as monsters nearby
        // still show first.
        if (on(CuratedPatch.NO_REST) && event.getProblem() == null) {
            event.setProblem(Player.BedSleepingProblem.OTHER_PROBLEM);
        }
    }

    @SubscribeEvent
    public static void onSetSpawn(PlayerSetSpawnEvent event) {
        // Forced spawn changes still go through; normal bed spawn setting is cancelled.
        if (on(CuratedPatch.NO_REST) && !event.isForced()) event.setCanceled(true);
    }

    // ---- Sound --------------------------------------------------------------

    // Silent Mobs mutes mob sounds.
    @SubscribeEvent
    public static void onEntitySound(PlayLevelSoundEvent.AtEntity event) {
        // Cancels every sound played from a mob entity; the return also skips the step swap.
        if (on(CuratedPatch.SILENT_MOBS) && event.getEntity() instanceof Mob
                && !(event.getEntity() instanceof Player)) {
            event.setCanceled(true);
            return;
        }
        // Note Block Steps: swap in a random note-block tone for step sounds.
        if (on(CuratedPatch.NOTE_BLOCK_STEPS) && isStepSound(event.getSound())) {
            // A fresh RandomSource is created for each swap, independent of the level random.
            event.setSound(NOTE_BLOCK_SOUNDS[
                    RandomSource.create().nextInt(NOTE_BLOCK_SOUNDS.length)]);
        }
    }

    @SubscribeEvent
    public static void onPositionSound(PlayLevelSoundEvent.AtPosition event) {
        // Position-played sounds are muted by category, covering both the hostile and neutral
        // sources.
        if (on(CuratedPatch.SILENT_MOBS)
                && (event.getSource() == SoundSource.HOSTILE
                    || event.getSource() == SoundSource.NEUTRAL)) {
            event.setCanceled(true);
            return;
        }
        if (on(CuratedPatch.NOTE_BLOCK_STEPS) && isStepSound(event.getSound())) {
            event.setSound(NOTE_BLOCK_SOUNDS[
                    RandomSource.create().nextInt(NOTE_BLOCK_SOUNDS.length)]);
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (on(CuratedPatch.BRITTLE) && event.getEntity() instanceof ServerPlayer bp) {
            // Each attack adds extra wear to the held main-hand item.
            wearExtra(bp, bp.getMainHandItem(), EquipmentSlot.MAINHAND);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Crafting effects run on the server only.
        if (!(event.getEntity() instanceof ServerPlayer pl)) return;
        RandomSource rnd = pl.level().getRandom();
        ItemStack out = event.getCrafting();
        // —— Deprecated: a deprecated item's result is swallowed, so the craft yields nothing ——
        if (PatchEngine.isDeprecated(out)) {
            // A count of 0 empties the result stack, and both menus are broadcast so the client
            // sees the craft yield nothing. The return skips every later effect.
            out.setCount(0);
            pl.inventoryMenu.broadcastChanges();
            pl.containerMenu.broadcastChanges();
            return;
        }

        // —— Shoddy Work: tools and armor come off the line pre-worn —————
        if (on(CuratedPatch.SHODDY_WORK) && out.isDamageableItem() && out.getMaxDamage() > 0) {
            // Clamped to 0..0.9, so a crafted item keeps at least 10% durability. Example: max
            // damage 250 at 0.35 gives 87 damage.
            double frac = Mth.clamp(
                    PatchEngine.curatedAmount(CuratedPatch.SHODDY_WORK, 0.35), 0.0, 0.9);
            out.setDamageValue((int) (out.getMaxDamage() * frac));
        }
        // —— Prototype: crafted items sometimes roll random enchantments ——————————
        if (on(CuratedPatch.PROTOTYPE)
                && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.PROTOTYPE, 0.1)) {
            Registry<Enchantment> reg =
                    pl.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            ItemEnchantments.Mutable mut =
                    new ItemEnchantments.Mutable(
                            out.getOrDefault(DataComponents.ENCHANTMENTS,
                                    ItemEnchantments.EMPTY));
            // One in four rolls picks two enchantments, otherwise one.
            int count = rnd.nextInt(4) == 0 ? 2 : 1;
            for (int i = 0; i < count; i++) {
                // Picks from the whole enchantment registry without checking the item type. Each
                // level is 1 to the enchantment's max level, and picking the same one twice
                // overwrites the first level.
                reg.getRandom(rnd).ifPresent(h -> mut.set(h,
                        1 + rnd.nextInt(Math.max(1, h.value().getMaxLevel()))));
            }
            // Existing enchantments are kept, since the mutable copy started from them.
            out.set(DataComponents.ENCHANTMENTS, mut.toImmutable());
        }
        // —— Free Sample: the crafting grid gives one ingredient back —————
        if (on(CuratedPatch.FREE_SAMPLE) && freeSampleReady(pl)
                && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.FREE_SAMPLE, 0.2)) {
            Container grid = event.getInventory();
            List<ItemStack> left = new ArrayList<>();
            for (int i = 0; i < grid.getContainerSize(); i++) {
                ItemStack g = grid.getItem(i);
                // Only non-empty grid slots are candidates, so an empty grid gives no refund and
                // no cooldown.
                if (!g.isEmpty()) left.add(g);
            }
            if (!left.isEmpty()) {
                ItemStack refund =
                        new ItemStack(left.get(rnd.nextInt(left.size())).getItem());
                if (!pl.getInventory().add(refund)) {
                    pl.drop(refund, false, Prediction.SERVER_ONLY);
                }
                FREE_SAMPLE_AT.put(pl.getUUID(), pl.level().getGameTime());
            }
        }
        // —— Mystery Crafting: the result is swapped for a random item —————
        if (on(CuratedPatch.MYSTERY_CRAFTING)
                && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.MYSTERY_CRAFTING, 0.2)) {
            // Keeps the crafted count, at least 1, for the random replacement.
            int n = Math.max(1, out.getCount());
            // Runs after Shoddy Work and Prototype, so any changes they made to the result are
            // lost with it.
            out.setCount(0); // swallow the original
            ItemStack rand =
                    new ItemStack(PatchEngine.randomItem(rnd), n);
            // The random item goes into the inventory or is dropped, not into the crafting result
            // slot.
            if (!pl.getInventory().add(rand)) {
                pl.drop(rand, false, Prediction.SERVER_ONLY);
            }
            pl.inventoryMenu.broadcastChanges();
            pl.containerMenu.broadcastChanges();
        }
    }

    @SubscribeEvent
    public static void onEnchant(PlayerEnchantItemEvent event) {
        // —— Enchant Overflow: the table sometimes adds one extra random enchantment
        if (on(CuratedPatch.ENCHANT_OVERFLOW) && event.getEntity() instanceof ServerPlayer pl) {
            RandomSource rnd = pl.level().getRandom();
            // A failed roll returns from the handler without touching the item.
            if (rnd.nextFloat() >= PatchEngine.curatedAmount(CuratedPatch.ENCHANT_OVERFLOW, 0.3)) return;
            ItemStack stack = event.getEnchantedItem();
            Registry<Enchantment> reg =
                    pl.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            ItemEnchantments.Mutable mut =
                    new ItemEnchantments.Mutable(
                            stack.getOrDefault(DataComponents.ENCHANTMENTS,
                                    ItemEnchantments.EMPTY));
            // Adds one random enchantment from the full registry at level 1 to its max level,
            // keeping the table's own enchantments.
            reg.getRandom(rnd).ifPresent(h -> mut.set(h,
                    1 + rnd.nextInt(Math.max(1, h.value().getMaxLevel()))));
            stack.set(DataComponents.ENCHANTMENTS, mut.toImmutable());
        }
    }

    @SubscribeEvent
    public static void onPotionBrewed(PotionBrewEvent.Post event) {
        // —— Brewer's Whim: finished bottles may hold something else entirely
        if (!on(CuratedPatch.BREWERS_WHIM)) return;
        RandomSource rnd = RandomSource.create();
        double chance = PatchEngine.curatedAmount(CuratedPatch.BREWERS_WHIM, 0.25);
        // Rolls each of the three bottle slots separately and skips empty ones.
        for (int i = 0; i < 3; i++) {
            ItemStack s = event.getItem(i);
            if (s.isEmpty() || rnd.nextFloat() >= chance) continue;
            // Any registered potion can be chosen, replacing the bottle's contents.
            BuiltInRegistries.POTION.getRandom(rnd).ifPresent(h ->
                    s.set(DataComponents.POTION_CONTENTS,
                            new PotionContents(h)));
        }
    }

    @SubscribeEvent
    public static void onConsume(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer pl)) return;
        // Only food triggers these effects; other consumed items return here.
        if (!event.getItem().has(DataComponents.FOOD)) return;
        RandomSource rnd = pl.level().getRandom();

        // —— Leftovers: some food is handed back once it's eaten ——————
        if (on(CuratedPatch.LEFTOVERS) && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.LEFTOVERS, 0.3)) {
            // Gives back one plain copy of the eaten item type, not a copy of the stack's
            // components.
            ItemStack refund =
                    new ItemStack(event.getItem().getItem());
            if (!pl.getInventory().add(refund)) {
                pl.drop(refund, false, Prediction.SERVER_ONLY);
            }
        }

        // —— Meal Prep: eat well, get granted an effect ————————————————
        if (on(CuratedPatch.MEAL_PREP) && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.MEAL_PREP, 0.3)) {
            Holder<MobEffect> h =
                    PatchEngine.randomEffectOfCategory(rnd, MobEffectCategory.BENEFICIAL);
            if (h != null) {
                // Lasts 20 × (20..39) ticks, 20 to 39 seconds.
                pl.addEffect(new MobEffectInstance(h, 20 * (20 + rnd.nextInt(20)), 0, false, true, true));
            }
        }

        // —— Allergic Reaction: sometimes food disagrees ———————————————
        if (on(CuratedPatch.ALLERGIC_REACTION)
                && rnd.nextFloat() < PatchEngine.curatedAmount(CuratedPatch.ALLERGIC_REACTION, 0.25)) {
            Holder<MobEffect> h =
                    PatchEngine.randomEffectOfCategory(rnd, MobEffectCategory.HARMFUL);
            if (h != null) {
                // Lasts 20 × (8..19) ticks, 8 to 19 seconds.
                pl.addEffect(new MobEffectInstance(h, 20 * (8 + rnd.nextInt(12)), 0, false, true, true));
            }
        }

        // —— Ration Card: scales the hunger and saturation food restores ————————————
        if (on(CuratedPatch.RATION_CARD)) {
            FoodProperties food =
                    event.getItem().get(DataComponents.FOOD);
            if (food != null) {
                // Extra is the fraction above or below normal. Example: nutrition 6 with an amount
                // of 0.5 gives −3 food, and an amount of 2.0 gives +6.
                double extra = PatchEngine.curatedAmount(CuratedPatch.RATION_CARD, 1.0) - 1.0;
                int extraFood = (int) Math.round(food.nutrition() * extra);
                float extraSat = (float) (food.saturation() * extra);
                FoodData fd = pl.getFoodData();
                // Food is kept within 0..20.
                fd.setFoodLevel(Mth.clamp(fd.getFoodLevel() + extraFood, 0, 20));
                // Saturation is clamped to the new food level, so it never exceeds hunger.
                fd.setSaturation(Mth.clamp(
                        fd.getSaturationLevel() + extraSat, 0f, (float) fd.getFoodLevel()));
            }
        }
    }

    // ---- Combat -------------------------------------------------------------

    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        // No Knockback takes precedence; Double Knockback applies only when it is off.
        if (on(CuratedPatch.NO_KNOCKBACK)) event.setStrength(0);
        else if (on(CuratedPatch.DOUBLE_KNOCKBACK))
            event.setStrength(event.getStrength()
                    * (float) PatchEngine.curatedAmount(CuratedPatch.DOUBLE_KNOCKBACK, 2.2));
    }

    @SubscribeEvent
    public static void onCrit(CriticalHitEvent event) {
        // Crit Storm: every swing lands a critical — at least 1.5x the hit.
        if (!on(CuratedPatch.CRIT_STORM)) return;
        event.setCriticalHit(true);
        // Keeps any larger multiplier already set and raises smaller ones to 1.5.
        event.setDamageMultiplier(Math.max(event.getDamageMultiplier(), 1.5f));
    }

    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        // XP Boost: mobs spill more experience orbs when they die.
        if (!on(CuratedPatch.XP_BOOST)) return;
        // Rounded to the nearest point. Example: 5 experience at 3.0 becomes 15, and 1 at 0.4
        // rounds to 0.
        event.setDroppedExperience((int) Math.round(event.getDroppedExperience()
                * PatchEngine.curatedAmount(CuratedPatch.XP_BOOST, 3.0)));
    }

    @SubscribeEvent
    public static void onMobDrops(LivingDropsEvent event) {
        // Player deaths keep their normal drops.
        if (event.getEntity() instanceof Player) return;
        Entity ent = event.getEntity();

        // —— No Mob Loot: clear the whole drop table —————————————
        if (on(CuratedPatch.NO_MOB_LOOT)) {
            // Cancelling removes every drop, so the steps below never run for this death.
            event.setCanceled(true);
            return;
        }
        // Per-mob drop swap: the usual drops are replaced.
        Identifier typeId =
                BuiltInRegistries.ENTITY_TYPE.getKey(ent.getType());
        // A per-type swap takes over completely: it replaces the drops and skips Mob Heads and
        // doubling.
        PatchEngine.DropSwap swap = PatchEngine.MOB_SWAPS.get(typeId);
        if (swap != null && ent.level() instanceof ServerLevel sl) {
            event.getDrops().clear();
            applySwap(swap, sl, ent.blockPosition(), ent.getX(), ent.getY(), ent.getZ(), event.getDrops());
            return;
        }
        // —— Mob Heads: iconic kills leave a trophy behind ——————————
        if (on(CuratedPatch.MOB_HEADS) && ent.level() instanceof ServerLevel headLevel) {
            // Only types with a head item can drop one, at a fixed 30% chance.
            Item head = headFor(typeId);
            if (head != null && headLevel.getRandom().nextFloat() < 0.3f) {
                event.getDrops().add(new ItemEntity(
                        headLevel, ent.getX(), ent.getY(), ent.getZ(),
                        new ItemStack(head)));
            }
        }

        if (!on(CuratedPatch.MOB_LOOT_DOUBLED)) return;
        Level lvl = event.getEntity().level();
        // Copies go into a separate list first because adding to the drops while iterating over
        // them would break the loop.
        List<ItemEntity> extra = new ArrayList<>();
        for (ItemEntity ie : event.getDrops()) {
            extra.add(new ItemEntity(
                    lvl, ie.getX(), ie.getY(), ie.getZ(), ie.getItem().copy()));
        }
        // Runs after Mob Heads, so a dropped head is doubled too.
        event.getDrops().addAll(extra);
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile proj = event.getProjectile();
        // —— Ricochet: off-block impacts bounce instead of landing ——————
        if (on(CuratedPatch.RICOCHET) && !proj.level().isClientSide()
                && event.getRayTraceResult() instanceof BlockHitResult bhr
                && bhr.getType() == HitResult.Type.BLOCK) {
            // Bounce count is stored on the projectile, so each one ricochets at most 3 times.
            int bounces = proj.getPersistentData().getIntOr("pn_bounces", 0);
            if (bounces < 3
                    && proj.level().getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.RICOCHET, 0.3)) {
                Vec3 n = Vec3.atLowerCornerOf(bhr.getDirection().getUnitVec3i());
                Vec3 v = proj.getDeltaMovement();
                // Reflects the velocity across the face normal, v − 2(v·n)n, and keeps 75% of the
                // speed. Example: (0.5, −1, 0) hitting a floor with n = (0, 1, 0) gives (0.375,
                // 0.75, 0).
                Vec3 refl = v.subtract(n.scale(2 * v.dot(n))).scale(0.75);
                proj.setDeltaMovement(refl);
                // Nudges the projectile 0.2 blocks off the face so it does not hit the same face
                // again on the next tick.
                proj.setPos(proj.getX() + n.x * 0.2, proj.getY() + n.y * 0.2,
                        proj.getZ() + n.z * 0.2);
                proj.syncVelocity = true;
                proj.getPersistentData().putInt("pn_bounces", bounces + 1);
                if (proj instanceof AbstractArrow ar) {
                    // A ricochet clears the crit flag, so a bounced arrow does not keep crit
                    // damage.
                    ar.setCritArrow(false);
                }
                // Cancelling the impact keeps the projectile flying; the return also stops
                // Explosive Arrows firing on a bounce.
                event.setCanceled(true);
                return;
            }
        }
        // —— Explosive Arrows: arrows go off where they hit ——————————
        if (on(CuratedPatch.EXPLOSIVE_ARROWS)
                && proj instanceof AbstractArrow a
                && !a.level().isClientSide()) {
            // Power 1.8 with ExplosionInteraction.NONE, so the blast damages entities but breaks
            // no blocks.
            a.level().explode(a, a.getX(), a.getY(), a.getZ(), 1.8f, Level.ExplosionInteraction.NONE);
        }
    }

    // ---- Blocks -------------------------------------------------------------

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();
        // Per-block drop swap: the usual drops are replaced.
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(event.getState().getBlock());
        // A per-block swap takes over and skips the placed-block check and both bonus patches.
        PatchEngine.DropSwap swap = PatchEngine.BLOCK_SWAPS.get(blockId);
        if (swap != null) {
            BlockPos bp = event.getPos();
            event.getDrops().clear();
            applySwap(swap, level, bp, bp.getX() + 0.5, bp.getY() + 0.5, bp.getZ() + 0.5, event.getDrops());
            return;
        }
        boolean dbl = on(CuratedPatch.DOUBLE_DROPS);
        boolean midas = on(CuratedPatch.MIDAS_TOUCH);
        // With neither bonus patch on, nothing below runs and placed-block entries are left as
        // they are.
        if (!dbl && !midas) return;
        // Blocks a player placed give no bonus when broken.
        PatchNotesData d = PatchNotesData.get(level.getServer());
        // remove returns true for a player-placed position, consuming the entry so a natural block
        // later at the same spot earns the bonus again.
        if (d.placedBlocks.remove(posKey(level, event.getPos()))) {
            d.setDirty();
            return;
        }
        List<ItemEntity> extra = new ArrayList<>();
        // Every drop is duplicated once.
        if (dbl) {
            for (ItemEntity ie : event.getDrops()) {
                extra.add(new ItemEntity(level, ie.getX(), ie.getY(), ie.getZ(), ie.getItem().copy()));
            }
        }
        // —— Midas Touch: a few gold nuggets on top ——————————
        if (midas && level.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.MIDAS_TOUCH, 0.2)) {
            BlockPos p = event.getPos();
            // Adds 1 to 3 gold nuggets at the block's centre.
            extra.add(new ItemEntity(level, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5,
                    new ItemStack(Items.GOLD_NUGGET, 1 + level.getRandom().nextInt(3))));
        }
        event.getDrops().addAll(extra);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only player placement is affected.
        if (!(event.getEntity() instanceof ServerPlayer pl)) return;
        // —— Random Placement: the placed block may turn into another one ——
        if (on(CuratedPatch.RANDOM_PLACEMENT) && event.getLevel() instanceof ServerLevel rsl
                && rsl.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.RANDOM_PLACEMENT, 0.3)) {
            Block original = event.getPlacedBlock().getBlock();
            Block replacement = PatchEngine.randomPlaceableBlock(rsl.getRandom());
            // Up to 5 rerolls try to get a block different from the placed one; if every roll
            // matches, the placement is left alone.
            for (int tries = 0; tries < 5 && replacement == original; tries++) {
                replacement = PatchEngine.randomPlaceableBlock(rsl.getRandom());
            }
            if (replacement != original) {
                // Sets the replacement's default state, so orientation or other properties of the
                // placed block are not kept.
                rsl.setBlockAndUpdate(event.getPos(), replacement.defaultBlockState());
            }
        }
        // Remember player-placed blocks so breaking them gives no bonus drops.
        if (!on(CuratedPatch.DOUBLE_DROPS) && !on(CuratedPatch.MIDAS_TOUCH)) return;
        PatchNotesData d = PatchNotesData.get(pl.level().getServer());
        // Stored as a dimension-mixed key so equal coordinates in two dimensions stay separate.
        d.placedBlocks.add(posKey(event.getLevel(), event.getPos()));
        d.setDirty();
    }

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        if (on(CuratedPatch.BRITTLE) && event.getPlayer() instanceof ServerPlayer bp) {
            // Breaking a block adds extra wear to the tool in the main hand.
            wearExtra(bp, bp.getMainHandItem(), EquipmentSlot.MAINHAND);
        }
        // —— Cave-In: the blocks above come crashing down ——————————
        if (on(CuratedPatch.CAVE_IN) && event.getLevel() instanceof ServerLevel cil
                && cil.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.CAVE_IN, 0.1)) {
            // Done at break time, before the broken block is gone; caveIn walks upward from the
            // position above it.
            caveIn(cil, event.getPos());
        }
        // —— Potion Pockets: a broken block may release a random effect cloud ——
        if (on(CuratedPatch.POTION_POCKETS) && event.getLevel() instanceof ServerLevel pcl
                && pcl.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.POTION_POCKETS, 0.05)) {
            BlockPos pp = event.getPos();
            AreaEffectCloud cloud = new AreaEffectCloud(pcl, pp.getX() + 0.5, pp.getY() + 0.5, pp.getZ() + 0.5);
            cloud.setOwner(event.getPlayer());
            cloud.setRadius(2.5f);
            cloud.setDuration(200);
            cloud.setWaitTime(10);
            // Shrinks the cloud to nothing over its duration. Example: 2.5 / 200 = −0.0125 radius
            // per tick.
            cloud.setRadiusPerTick(-cloud.getRadius() / cloud.getDuration());
            // The random effect lasts 800 ticks at amplifier 0 or 1.
            cloud.addEffect(new MobEffectInstance(PatchEngine.randomEffect(pcl.getRandom()), 800,
                    pcl.getRandom().nextInt(2)));
            pcl.addFreshEntity(cloud);
        }
        // —— Kaboom Mining: a broken block sometimes explodes ——————————
        if (!on(CuratedPatch.KABOOM_MINING)) return;
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        if (sl.getRandom().nextFloat() >= PatchEngine.curatedAmount(CuratedPatch.KABOOM_MINING, 0.08)) return;
        BlockPos p = event.getPos();
        // Power 1.6 with ExplosionInteraction.BLOCK, credited to the breaking player.
        sl.explode(event.getPlayer(), p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 1.6f,
                Level.ExplosionInteraction.BLOCK);
    }

    /** Head item dropped for a mob type, or null if it has none. */
    private static Item headFor(Identifier typeId) {
        // Matches on the path alone, so an entity type in any namespace with one of these paths
        // gets the head.
        return switch (typeId.getPath()) {
            case "zombie" -> Items.ZOMBIE_HEAD;
            case "skeleton" -> Items.SKELETON_SKULL;
            case "wither_skeleton" -> Items.WITHER_SKELETON_SKULL;
            case "creeper" -> Items.CREEPER_HEAD;
            case "piglin" -> Items.PIGLIN_HEAD;
            case "ender_dragon" -> Items.DRAGON_HEAD;
            default -> null;
        };
    }

    // ---- Tornado ------------------------------------------------------------

    /** One twister: spawns near the edge of the simulated area and wanders.
     *  No entity type — it's particles, pull and flung blocks, driven from
     *  the level tick. */
    private static final class Tornado {
        /**
         * Current base of the funnel; y follows the surface height where it moves.
         */
        Vec3 pos;
        /**
         * Direction of travel in radians, rerolled every 50 ticks.
         */
        double heading = 0;
        /**
         * Blocks moved per tick, set with the heading to 0.15..0.35.
         */
        double speed = 0;
        /**
         * Lifetime in ticks, 600 to 1200 when spawned.
         */
        final int life;
        int age = 0;

        Tornado(Vec3 pos, int life) { this.pos = pos; this.life = life; }
    }

    /**
     * Twisters currently alive; only overworld ticks add to or run this list, and spawning keeps
     * it to at most 2.
     */
    private static final List<Tornado> TORNADOES = new ArrayList<>();

    @SubscribeEvent
    public static void onTornadoTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel sl) || sl.dimension() != Level.OVERWORLD) return;
        // Turning the patch off clears every tornado at once.
        if (!on(CuratedPatch.TORNADO)) { TORNADOES.clear(); return; }
        // Storms brew them: a roll every 30 seconds, only while it's thundering.
        if (sl.getGameTime() % 600 == 0 && sl.isThundering() && TORNADOES.size() < 2
                && sl.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.TORNADO, 0.3)) {
            // Rolls every 600 game ticks (30 seconds) while thundering and under 2 twisters.
            spawnTornado(sl);
        }
        // A tornado whose tick returns false has run out its life and is removed.
        TORNADOES.removeIf(t -> !tickTornado(sl, t));
    }

    private static void spawnTornado(ServerLevel sl) {
        List<ServerPlayer> players = sl.players().stream()
                .filter(player -> !player.isSpectator()).toList();
        if (players.isEmpty()) return;
        // The spawn point is placed around one random non-spectator player.
        ServerPlayer anchor = players.get(sl.getRandom().nextInt(players.size()));
        // At the simulation edge (minus a chunk) so it comes in from the horizon.
        PlayerList pm = sl.getServer().getPlayerList();
        // Example: simulation distance 10 and view distance 12 give 10 × 16 − 16 = 144 blocks,
        // with a floor of 48.
        int edge = Math.max(48, Math.min(pm.getSimulationDistance(), pm.getViewDistance()) * 16 - 16);
        double ang = sl.getRandom().nextDouble() * Math.PI * 2.0;
        double x = anchor.getX() + Math.cos(ang) * edge;
        double z = anchor.getZ() + Math.sin(ang) * edge;
        // An unloaded spot or any player within 40 blocks (1600 squared) cancels the spawn, so
        // that roll is simply lost.
        if (!sl.hasChunkAt(BlockPos.containing(x, 64, z))) return;
        for (ServerPlayer p : players) {
            double dx = p.getX() - x;
            double dz = p.getZ() - z;
            if (dx * dx + dz * dz < 1600.0) return; // too close to a player
        }
        int y = sl.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) x, (int) z);
        TORNADOES.add(new Tornado(new Vec3(x, y, z),
                600 + sl.getRandom().nextInt(601)));
        pm.broadcastSystemMessage(Component.literal(
                "§8A tornado has touched down at the edge of the world..."), false);
    }

    private static boolean tickTornado(ServerLevel sl, Tornado t) {
        t.age++;
        if (t.age >= t.life) return false;
        // Wander: pick a new heading every 2.5 seconds.
        if (t.age % 50 == 1) {
            t.heading = sl.getRandom().nextDouble() * Math.PI * 2.0;
            t.speed = 0.15 + sl.getRandom().nextDouble() * 0.2;
        }
        double nx = t.pos.x + Math.cos(t.heading) * t.speed;
        double nz = t.pos.z + Math.sin(t.heading) * t.speed;
        // Only moves into loaded chunks; otherwise it reverses heading and stays in place this
        // tick.
        if (sl.hasChunkAt(BlockPos.containing(nx, 64, nz))) {
            int ny = sl.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) nx, (int) nz);
            t.pos = new Vec3(nx, ny, nz);
        } else {
            t.heading += Math.PI; // turn back from unloaded chunks
        }
        double x = t.pos.x;
        double y = t.pos.y;
        double z = t.pos.z;

        // The funnel: rings of cloud wall spiraling up the column.
        for (ServerPlayer p : sl.players()) {
            // Particles are sent per player and only to players within 160 blocks.
            if (p.distanceToSqr(t.pos) > 160.0 * 160.0) continue; // out of sight, out of particles
            for (int h = 0; h < 28; h += 2) {
                // Heights 0 to 26 in steps of 2 give 14 rings with two opposite particles each;
                // the radius widens from 1 at the base to 6.72 at the top.
                double r = 1.0 + h * 0.22;
                double a = t.age * 0.45 + h * 0.6;
                sl.sendParticles(p, ParticleTypes.CLOUD, true, false, x + Math.cos(a) * r,
                        y + h, z + Math.sin(a) * r, 1, 0, 0, 0, 0);
                sl.sendParticles(p, ParticleTypes.CLOUD, true, false, x - Math.cos(a) * r,
                        y + h, z - Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
            if (t.age % 3 == 0) {
                sl.sendParticles(p, ParticleTypes.LARGE_SMOKE, true, false, x, y + 0.5, z,
                        3, 1.5, 0.3, 1.5, 0.02);
            }
        }

        // The pull: lift anything in the radius and spin it around the funnel.
        if (t.age % 2 == 0) {
            AABB box = new AABB(
                    x - 9, y - 3, z - 9, x + 9, y + 32, z + 9);
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, box,
                    e -> !e.isSpectator() && !(e instanceof Player pp && pp.getAbilities().flying))) {
                double dx = x - le.getX();
                double dz = z - le.getZ();
                double d = Math.sqrt(dx * dx + dz * dz);
                // The box is square, so this check trims it to a cylinder of radius 9.
                if (d > 9.0) continue;
                // Horizontal pull toward the funnel axis plus a sideways spin;
                // the lift is stronger near the core.
                double ix = d > 0.01 ? dx / d : 0;
                double iz = d > 0.01 ? dz / d : 0;
                double lift = d < 5.0 ? 0.16 : 0.06;
                // Adds 0.10 inward, 0.22 sideways for the spin and the lift; an entity on the axis
                // gets lift only.
                Vec3 v = le.getDeltaMovement().add(ix * 0.10 - iz * 0.22, lift, iz * 0.10 + ix * 0.22);
                // Caps upward speed at 0.7 so repeated lift cannot launch entities without limit.
                if (v.y > 0.7) v = new Vec3(v.x, 0.7, v.z);
                le.setDeltaMovement(v);
                le.syncVelocity = true;
                // Within 4 blocks of the axis an entity takes 2 magic damage once a second.
                if (d < 4.0 && t.age % 20 == 0) {
                    le.hurt(sl.damageSources().magic(), 2.0f); // grinding through debris
                }
            }
        }

        // The sweep: yank the surface loose from under the ring.
        if (t.age % 6 == 0 && sl.getGameRules().get(GameRules.MOB_GRIEFING)) {
            for (int i = 0; i < 2; i++) {
                BlockPos bp = BlockPos.containing(x + offset(sl, 4),
                        y + sl.getRandom().nextInt(4) - 1.0, z + offset(sl, 4));
                var state = sl.getBlockState(bp);
                if (state.isAir() || !state.getFluidState().isEmpty()
                        || sl.getBlockEntity(bp) != null) continue;
                float hard = state.getDestroySpeed(sl, bp);
                // Unbreakable blocks (negative speed) and anything harder than 1.5 stay put.
                if (hard < 0.0f || hard > 1.5f) continue; // only soft blocks fly
                FallingBlockEntity fb =
                        FallingBlockEntity.fall(sl, bp, state);
                fb.setDeltaMovement((sl.getRandom().nextDouble() - 0.5) * 0.8,
                        0.6 + sl.getRandom().nextDouble() * 0.4,
                        (sl.getRandom().nextDouble() - 0.5) * 0.8);
                fb.syncVelocity = true;
            }
        }
        // True keeps the tornado in the list for another tick.
        return true;
    }

    // ---- Helpers ------------------------------------------------------------

    private static void makeElite(Mob mob) {
        // The flag is what onDeath reads for elite loot and what onEntityJoin checks to avoid
        // making a mob elite twice.
        mob.getPersistentData().putBoolean("pn_elite", true);
        AttributeInstance hp =
                mob.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            // A 2.0 total multiplier triples max health; the mob is then healed to the new
            // maximum.
            hp.addPermanentModifier(new AttributeModifier(
                    Identifier.fromNamespaceAndPath("patchnotes", "elite_health"),
                    2.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            mob.setHealth(mob.getMaxHealth());
        }
        AttributeInstance dmg =
                mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) {
            // A 0.5 total multiplier raises attack damage by half.
            dmg.addPermanentModifier(new AttributeModifier(
                    Identifier.fromNamespaceAndPath("patchnotes", "elite_damage"),
                    0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        // Glowing for 24000 ticks (one day) with no particles or icon.
        mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 24000, 0, false, false, false));
        mob.setCustomName(Component.literal("§6Elite ").append(mob.getType().getDescription()));
        mob.setCustomNameVisible(true);
    }

    private static void caveIn(ServerLevel sl, BlockPos broken) {
        boolean any = false;
        // Walks up to 8 blocks straight above the break. The first air, fluid, unbreakable block
        // or block entity stops the walk, so only a solid column falls.
        for (int dy = 1; dy <= 8; dy++) {
            BlockPos bp = broken.above(dy);
            BlockState st = sl.getBlockState(bp);
            if (st.isAir() || !st.getFluidState().isEmpty()) break;
            if (st.getDestroySpeed(sl, bp) < 0 || sl.getBlockEntity(bp) != null) break;
            FallingBlockEntity fb =
                    FallingBlockEntity.fall(sl, bp, st);
            // Each falling block hurts entities it lands on, 2 damage per block fallen, up to 40.
            fb.setHurtsEntities(2.0f, 40);
            any = true;
        }
        // The sound plays only when at least one block fell.
        if (any) {
            sl.playSound(null, broken, SoundEvents.GRAVEL_BREAK, SoundSource.BLOCKS, 1.6f, 0.6f);
        }
    }

    private static void burnOutTorches(ServerLevel sl) {
        // The chance is rolled per torch, each time this runs.
        float chance = (float) PatchEngine.curatedAmount(CuratedPatch.TORCH_DECAY, 0.08);
        // Packed positions already rolled this run, so a torch inside two players' areas is rolled
        // once.
        Set<Long> seen = new HashSet<>();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (ServerPlayer pl : sl.players()) {
            int px = pl.blockPosition().getX(), py = pl.blockPosition().getY(), pz = pl.blockPosition().getZ();
            // Scans a 33 × 33 area around each player, 10 blocks above and below, clamped to the
            // level's height range.
            int y0 = Math.max(sl.getMinY(), py - 10), y1 = Math.min(sl.getMaxY(), py + 10);
            for (int x = px - 16; x <= px + 16; x++) {
                for (int z = pz - 16; z <= pz + 16; z++) {
                    // Skips columns in unloaded chunks so the scan never loads them.
                    if (!sl.getChunkSource().hasChunk(x >> 4, z >> 4)) continue;
                    for (int y = y0; y <= y1; y++) {
                        mp.set(x, y, z);
                        BlockState st = sl.getBlockState(mp);
                        if (!(st.is(Blocks.TORCH) || st.is(Blocks.WALL_TORCH)
                                || st.is(Blocks.SOUL_TORCH) || st.is(Blocks.SOUL_WALL_TORCH))) continue;
                        if (!seen.add(mp.asLong())) continue;
                        if (sl.getRandom().nextFloat() >= chance) continue;
                        BlockPos bp = mp.immutable();
                        // Flag 3 updates neighbours and sends the change to clients; the torch
                        // drops a stick in its place.
                        sl.setBlock(bp, Blocks.AIR.defaultBlockState(), 3);
                        Block.popResource(sl, bp,
                                new ItemStack(Items.STICK));
                        sl.sendParticles(ParticleTypes.SMOKE,
                                bp.getX() + 0.5, bp.getY() + 0.7, bp.getZ() + 0.5, 6, 0.1, 0.1, 0.1, 0.01);
                        sl.playSound(null, bp, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 1.2f);
                    }
                }
            }
        }
    }

    private static void fireworkBurst(ServerLevel sl, Vec3 c) {
        // One colour is picked per burst and shared by all its dust.
        int rgb = FIREWORK_COLORS[sl.getRandom().nextInt(FIREWORK_COLORS.length)];
        DustParticleOptions dust =
                new DustParticleOptions(rgb & 0xFFFFFF, 1.6f);
        for (int i = 0; i < 48; i++) {
            double ya = sl.getRandom().nextDouble() * Math.PI * 2.0;
            // acos(2u − 1) spreads the 48 directions evenly over the sphere instead of bunching at
            // the poles.
            double xa = Math.acos(2.0 * sl.getRandom().nextDouble() - 1.0);
            double dx = Math.sin(xa) * Math.cos(ya);
            double dy = Math.cos(xa);
            double dz = Math.sin(xa) * Math.sin(ya);
            sl.sendParticles(dust, c.x + dx * 1.6, c.y + dy * 1.6, c.z + dz * 1.6, 1, 0, 0, 0, 0);
            // A count of 0 makes the offsets act as the particle's direction with speed 0.3, so
            // the sparks fly outward.
            sl.sendParticles(ParticleTypes.FIREWORK,
                    c.x, c.y, c.z, 0, dx, dy, dz, 0.3);
        }
        sl.sendParticles(ColorParticleOption.create(
                ParticleTypes.FLASH, 0xFFFFFF), c.x, c.y, c.z, 1, 0, 0, 0, 0);
        var at = BlockPos.containing(c);
        sl.playSound(null, at, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, SoundSource.AMBIENT, 2, 1);
        sl.playSound(null, at, SoundEvents.FIREWORK_ROCKET_TWINKLE, SoundSource.AMBIENT, 2, 1);
    }

    @SubscribeEvent
    public static void onBabySpawn(BabyEntitySpawnEvent event) {
        // —— Baby Boom: births come in litters ——————————————————
        if (!on(CuratedPatch.BABY_BOOM)) return;
        if (!(event.getParentA().level() instanceof ServerLevel sl)) return;
        // The roll is made before the parent type check, so it is used up even when the parents
        // are not ageable.
        if (sl.getRandom().nextFloat() >= PatchEngine.curatedAmount(CuratedPatch.BABY_BOOM, 0.3)) return;
        if (!(event.getParentA() instanceof AgeableMob a)
                || !(event.getParentB() instanceof AgeableMob b)) return;
        // Adds 1 or 2 babies to the normal birth.
        int extra = 1 + sl.getRandom().nextInt(2);
        for (int i = 0; i < extra; i++) {
            AgeableMob kid = a.getBreedOffspring(sl, b);
            if (kid != null) {
                kid.setBaby(true);
                kid.snapTo(a.getX(), a.getY(), a.getZ(), 0f, 0f);
                sl.addFreshEntity(kid);
                sl.sendParticles(ParticleTypes.HEART, a.getX(),
                        a.getY() + 0.8, a.getZ(), 5, 0.4, 0.3, 0.4, 0.02);
            }
        }
    }

    @SubscribeEvent
    public static void onFishOutOfWater(ItemFishedEvent event) {
        // —— Fish Out of Water: occasionally reel in a mob instead ——————
        if (!on(CuratedPatch.FISH_OUT_OF_WATER)) return;
        if (!(event.getEntity() instanceof ServerPlayer pl)) return;
        ServerLevel sl = pl.level();
        if (sl.getRandom().nextFloat() >= PatchEngine.curatedAmount(CuratedPatch.FISH_OUT_OF_WATER, 0.15)) return;
        EntityType<?> type = null;
        // Up to 8 draws try to avoid a warden; if all 8 come up warden, no mob is reeled in and
        // the normal catch goes ahead.
        for (int i = 0; i < 8 && type == null; i++) {
            EntityType<?> t = PatchEngine.randomSummonable(sl.getRandom());
            if (t != EntityTypes.WARDEN) type = t; // never a warden
        }
        if (type == null) return;
        Entity mob = type.create(sl, EntitySpawnReason.EVENT);
        if (mob == null) return;
        Vec3 at = event.getHookEntity().position();
        mob.snapTo(at.x, at.y, at.z, sl.getRandom().nextFloat() * 360f, 0f);
        Vec3 pull = pl.position().subtract(at);
        // Launches the mob toward the player at a tenth of the gap horizontally, plus an upward
        // toss.
        mob.setDeltaMovement(pull.x * 0.1, 0.35 + pull.y * 0.05, pull.z * 0.1);
        sl.addFreshEntity(mob);
        // Cancelling the fishing event removes the normal catch.
        event.setCanceled(true); // the mob replaces the catch
        pl.sendSystemMessage(Component.literal("§7Something was on the line..."), true);
    }

    private static void carveCrater(ServerLevel sl, BlockPos center) {
        // Craters need the mobGriefing rule.
        if (!sl.getGameRules().get(GameRules.MOB_GRIEFING)) return;
        // Radius 2 or 3; the loop reaches only 1 block above the centre, so the crater is mostly
        // downward.
        int r = 2 + sl.getRandom().nextInt(2);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= 1; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Keeps cells with dx² + dy² + dz² ≤ r² + 1. Example with r = 2: (2, 1, 0)
                    // gives 5 ≤ 5 and is carved.
                    if (dx * dx + dy * dy + dz * dz > r * r + 1) continue;
                    BlockPos bp = center.offset(dx, dy, dz);
                    BlockState st = sl.getBlockState(bp);
                    if (st.isAir() || !st.getFluidState().isEmpty()) continue;
                    // Unbreakable blocks and block entities are left in place.
                    if (st.getDestroySpeed(sl, bp) < 0 || sl.getBlockEntity(bp) != null) continue;
                    sl.setBlock(bp, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        sl.sendParticles(ParticleTypes.EXPLOSION,
                center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 3, r * 0.5, 0.3, r * 0.5, 0);
        sl.playSound(null, center, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.WEATHER, 2.0f, 0.8f);
    }

    private static void dropMeteor(ServerPlayer pl, ServerLevel sl) {
        double ang = sl.getRandom().nextDouble() * Math.PI * 2.0;
        // The target lands 20 to 100 blocks from the player in a random direction.
        double dist = 20.0 + sl.getRandom().nextDouble() * 80.0;
        int tx = (int) (pl.getX() + Math.cos(ang) * dist);
        int tz = (int) (pl.getZ() + Math.sin(ang) * dist);
        // An unloaded target cancels the meteor.
        if (!sl.hasChunkAt(new BlockPos(tx, 64, tz))) return;
        int ty = sl.getHeight(Heightmap.Types.MOTION_BLOCKING, tx, tz);
        double back = sl.getRandom().nextDouble() * Math.PI * 2.0;
        // The start point is 30 blocks sideways from the target and 90 above the surface, capped
        // below the build limit.
        double sx = tx + Math.cos(back) * 30.0, sz = tz + Math.sin(back) * 30.0;
        double sy = Math.min(ty + 90, sl.getMaxY() - 1);
        Vec3 dir = new Vec3(tx - sx, ty - sy, tz - sz).normalize();
        // Explosion power 3, with the player recorded as the fireball's owner.
        LargeFireball ball =
                new LargeFireball(sl, pl, dir, 3);
        ball.snapTo(sx, sy, sz, 0, 0);
        // Flies at 1.2 blocks per tick along the aim line.
        ball.setDeltaMovement(dir.scale(1.2));
        sl.addFreshEntity(ball);
        sl.playSound(null, pl.blockPosition(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 4.0f, 0.5f);
        pl.sendSystemMessage(Component.literal("§6A meteor streaks across the sky!"), true);
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // In chaos mode explosions spare blocks with block entities (chests etc.).
        if (!PatchEngine.CHAOS) return;
        // Filters the blast's block list, so blocks with block entities stay while other blocks
        // still break.
        event.getAffectedBlocks().removeIf(p -> event.getLevel().getBlockEntity(p) != null);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        // —— Shared Stash: every ender chest is the same ender chest ———————
        if (on(CuratedPatch.SHARED_STASH)
                && event.getLevel().getBlockState(event.getPos())
                        .is(Blocks.ENDER_CHEST)
                && event.getEntity() instanceof ServerPlayer pl) {
            // Cancelling stops the normal ender chest from opening, so only the shared inventory
            // shows.
            event.setCanceled(true);
            SharedStash.open(pl);
        }
    }

    // ---- Entities in the world ---------------------------------------------

    /** Brittle: extra durability loss on an item that was just used. */
    private static void wearExtra(ServerPlayer pl, ItemStack stack, EquipmentSlot slot) {
        if (stack.isEmpty() || !stack.isDamageableItem()) return;
        // Extra is the wear beyond normal; an amount of 1.0 or less adds nothing.
        double extra = PatchEngine.curatedAmount(CuratedPatch.BRITTLE, 2.0) - 1.0;
        if (extra <= 0) return;
        int amt = (int) extra;
        // The fractional part is a chance for one more point. Example: 2.4 gives 1 plus a 40%
        // chance of 2.
        if (pl.level().getRandom().nextDouble() < extra - amt) amt++;
        if (amt > 0) stack.hurtAndBreak(amt, pl, slot);
    }

    /**
     * Pool for Name Tags, picked uniformly.
     */
    private static final String[] MOB_NAMES = {
            "Kevin", "Gary", "Brenda", "Chad", "Dave", "Karen",
            "Steve", "Sharon", "Big Al", "Lil Guy", "Todd", "Nigel",
            "Beatrice", "Munch", "Sir Reginald", "Gerald", "Doug",
            "Hank", "Mildred", "Craig", "Boneington", "Terry",
            "Susan", "The Landlord", "Barb", "Greg", "Phil",
            "Deborah", "Mr. Nibbles", "Karl", "Denise", "Rufus",
            "Tammy", "Norman", "Cletus", "Priscilla", "Jeff"
    };

    /** Day number of the last blood moon roll. */
    private static long bloodMoonDay = -1;
    /**
     * Whether the current night is a blood moon; onEntityJoin reads it to buff joining monsters.
     */
    private static boolean bloodMoon = false;
    /**
     * Mob types a blood moon spawns near players, picked uniformly.
     */
    private static final EntityType<?>[] BLOOD_MOB = {
            EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.SPIDER, EntityTypes.HUSK};

    static void shuffleInventory(ServerPlayer pl) {
        NonNullList<ItemStack> items =
                pl.getInventory().getNonEquipmentItems();
        RandomSource rnd = pl.level().getRandom();
        // Fisher–Yates shuffle, so every ordering of the main items is equally likely.
        for (int i = items.size() - 1; i > 0; i--) {
            int j = rnd.nextInt(i + 1);
            ItemStack tmp = items.get(i);
            items.set(i, items.get(j));
            items.set(j, tmp);
        }
        // Direct list changes reach the client only through this broadcast.
        pl.inventoryMenu.broadcastChanges();
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Joins are processed on the server only.
        if (event.getLevel().isClientSide()) return;
        Entity ent = event.getEntity();
        // loadedFromDisk() is true for entities reloading from a save; the
        // spawn-time patches only touch fresh spawns.
        boolean freshSpawn = !event.loadedFromDisk();

        if (on(CuratedPatch.LIGHTNING_CRATERS) && ent instanceof LightningBolt bolt
                && event.getLevel() instanceof ServerLevel cl) {
            // The crater is centred one block below the bolt.
            carveCrater(cl, bolt.blockPosition().below());
        }

        if (on(CuratedPatch.ANGRY_HIVE) && ent instanceof Bee bee) {
            // The longest possible anger time, so bees joining while the patch is on stay angry.
            bee.setTimeToRemainAngry(Integer.MAX_VALUE);
        }

        if (ent instanceof Mob mob) {
            if (on(CuratedPatch.MOB_STAMPEDE)) {
                // Not limited to fresh spawns, so mobs reloaded from disk also get applyStampede
                // while the patch is on.
                PatchEngine.applyStampede(mob);
            }
            if (on(CuratedPatch.AGGRO_RANGE) && mob instanceof Monster) {
                PatchEngine.applyAggroRange(mob);
            }
            if (on(CuratedPatch.GLOWING_MOBS)) {
                // Applied on every join, including reloads, for 24000 ticks.
                mob.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, 24000, 0, false, false, false));
            }
            // —— Tainted Spawns: fresh spawns may carry a random effect ———
            if (on(CuratedPatch.TAINTED_SPAWNS) && freshSpawn
                    && !ent.getPersistentData().getBooleanOr("pn_tainted", false)
                    && event.getLevel() instanceof ServerLevel tsl
                    && tsl.getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.TAINTED_SPAWNS, 0.25)) {
                // Random effect for 24000 ticks at amplifier 0 to 2; the flag stops a reload from
                // rolling again.
                mob.addEffect(new MobEffectInstance(
                        PatchEngine.randomEffect(tsl.getRandom()), 24000,
                        tsl.getRandom().nextInt(3), false, true));
                ent.getPersistentData().putBoolean("pn_tainted", true);
            }
            // —— Feral: mark some neutral mobs to hunt nearby players ——
            if (on(CuratedPatch.FERAL) && freshSpawn && mob instanceof NeutralMob
                    && !ent.getPersistentData().getBooleanOr("pn_feral", false)
                    && event.getLevel() instanceof ServerLevel fsl
                    && fsl.getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.FERAL, 0.25)) {
                // Only the mark is set here; onLevelTick sends marked mobs after players.
                ent.getPersistentData().putBoolean("pn_feral", true);
            }
            // —— Size Lottery: random scale rolled per spawn ————————————————
            if (on(CuratedPatch.SIZE_LOTTERY) && freshSpawn
                    && !ent.getPersistentData().getBooleanOr("pn_sized", false)
                    && event.getLevel() instanceof ServerLevel ssl
                    && ssl.getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.SIZE_LOTTERY, 0.3)) {
                AttributeInstance sc =
                        mob.getAttribute(Attributes.SCALE);
                if (sc != null) {
                    // Factor 0.3 to 2.5 is stored as factor − 1 under a multiplier. Example: 1.8
                    // is stored as +0.8.
                    double factor = 0.3 + ssl.getRandom().nextDouble() * 2.2; // 30%..250%
                    sc.addPermanentModifier(new AttributeModifier(
                            Identifier.fromNamespaceAndPath(
                                    "patchnotes", "size_lottery"),
                            factor - 1.0,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                ent.getPersistentData().putBoolean("pn_sized", true);
            }
            // —— Armored Undead: dress zombies and skeletons in one random armor tier ——
            if (on(CuratedPatch.ARMORED_UNDEAD) && freshSpawn
                    && !ent.getPersistentData().getBooleanOr("pn_armored", false)
                    && (mob instanceof Zombie || mob instanceof AbstractSkeleton)
                    && event.getLevel() instanceof ServerLevel aul
                    && aul.getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.ARMORED_UNDEAD, 0.3)) {
                ent.getPersistentData().putBoolean("pn_armored", true);
                // One tier for all four slots, so pieces always match.
                int tier = aul.getRandom().nextInt(ARMOR_HEAD_TIERS.length);
                // Each slot rolls separately: head 70%, chest 60%, legs 50%, feet 60%.
                if (aul.getRandom().nextFloat() < 0.7f) {
                    mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ARMOR_HEAD_TIERS[tier]));
                }
                if (aul.getRandom().nextFloat() < 0.6f) {
                    mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ARMOR_CHEST_TIERS[tier]));
                }
                if (aul.getRandom().nextFloat() < 0.5f) {
                    mob.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ARMOR_LEGS_TIERS[tier]));
                }
                if (aul.getRandom().nextFloat() < 0.6f) {
                    mob.setItemSlot(EquipmentSlot.FEET, new ItemStack(ARMOR_FEET_TIERS[tier]));
                }
            }
            // Skips mobs that already have a name. Elite Mobs runs later and overwrites this name
            // with its own.
            if (on(CuratedPatch.NAME_TAGS) && freshSpawn && mob.getCustomName() == null) {
                mob.setCustomName(Component.literal(MOB_NAMES[((ServerLevel) event.getLevel()).getRandom()
                        .nextInt(MOB_NAMES.length)]));
                mob.setCustomNameVisible(true);
            }
            // —— Costume Party: a spawn is sometimes swapped for another mob of its category ——
            if (on(CuratedPatch.COSTUME_PARTY) && freshSpawn
                    && !ent.getPersistentData().getBooleanOr("pn_costume", false)
                    && !mob.isPassenger() && !mob.isVehicle()
                    && event.getLevel() instanceof ServerLevel csl
                    && csl.getRandom().nextFloat() < 0.15f) {
                EntityType<?> disguise =
                        PatchEngine.randomSummonableOfCategory(csl.getRandom(), ent.getType().getCategory());
                if (disguise != null && disguise != ent.getType()
                        && disguise.create(csl, EntitySpawnReason.EVENT) instanceof Mob rep) {
                    // The replacement is flagged so its own join does not swap it again.
                    rep.getPersistentData().putBoolean("pn_costume", true);
                    rep.snapTo(mob.getX(), mob.getY(), mob.getZ(), mob.getYRot(), mob.getXRot());
                    // Cancelling drops the original mob; the return skips the rest for it, and the
                    // replacement gets its own pass when it joins.
                    event.setCanceled(true);
                    csl.addFreshEntity(rep);
                    return;
                }
            }
            // —— Jockey: fresh spawns sometimes get a random rider ———————————
            if (on(CuratedPatch.JOCKEY) && freshSpawn
                    && !ent.getPersistentData().getBooleanOr("pn_jockey", false)
                    && !mob.isPassenger() && !mob.isVehicle()
                    && event.getLevel() instanceof ServerLevel jsl
                    && jsl.getRandom().nextFloat() < PatchEngine.curatedAmount(CuratedPatch.JOCKEY, 0.35)
                    && PatchEngine.randomSummonable(jsl.getRandom())
                            .create(jsl, EntitySpawnReason.EVENT) instanceof Mob rider) {
                // The flag stops the rider from getting a rider of its own when it joins.
                rider.getPersistentData().putBoolean("pn_jockey", true);
                rider.snapTo(mob.getX(), mob.getY(), mob.getZ(), mob.getYRot(), 0);
                jsl.addFreshEntity(rider);
                // Forced riding, so the mount does not need to accept the passenger.
                rider.startRiding(mob, true, true);
            }
            // —— Elite Mobs: some hostiles spawn with extra health and damage ——
            if (on(CuratedPatch.ELITE_MOBS) && freshSpawn && mob instanceof Enemy
                    && !PatchEngine.isBoss(ent.getType())
                    && !ent.getPersistentData().getBooleanOr("pn_elite", false)
                    && event.getLevel() instanceof ServerLevel esl
                    && esl.getRandom().nextFloat()
                        < PatchEngine.curatedAmount(CuratedPatch.ELITE_MOBS, 0.15)) {
                // Boss types are excluded; makeElite sets the pn_elite flag that prevents a second
                // call.
                makeElite(mob);
            }
        }

        // Item Decay: scale dropped items' lifespan.
        if (on(CuratedPatch.ITEM_DECAY) && ent instanceof ItemEntity decayItem
                && decayItem.getAge() >= 0
                && !decayItem.getPersistentData().getBooleanOr("pn_decay", false)) {
            double m = PatchEngine.curatedAmount(CuratedPatch.ITEM_DECAY, 1.0);
            // Example: a lifespan of 6000 at 2.0 becomes 3000. A multiplier of 0 makes the
            // division infinite, which caps at 32766, and a negative one falls to the 40-tick
            // floor.
            decayItem.lifespan = Math.max(40, Math.min(32766, (int) (decayItem.lifespan / m)));
            decayItem.getPersistentData().putBoolean("pn_decay", true);
        }

        // —— Blood Moon: monsters joining during a blood moon are buffed ——
        boolean bloodMoonNight = bloodMoon
                && event.getLevel() instanceof ServerLevel bsl && bsl.isDarkOutside();
        // Strength and Speed for 12000 ticks, only while the stored blood moon flag is set and it
        // is dark.
        if (on(CuratedPatch.BLOOD_MOON) && bloodMoonNight && ent instanceof Monster bm) {
            bm.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 12000, 0, false, false));
            bm.addEffect(new MobEffectInstance(MobEffects.SPEED, 12000, 0, false, false));
        }

        // —— Burning Mobs: monsters arrive on fire ——
        if (on(CuratedPatch.BURNING_MOBS) && ent instanceof Monster m && !m.fireImmune()) {
            // Fire-immune monsters are skipped; others burn for 600 seconds.
            m.igniteForSeconds(600f);
        }

        // —— Fast Projectiles: shots really move out ——————————————————
        if (on(CuratedPatch.FAST_PROJECTILES) && freshSpawn && ent instanceof Projectile proj) {
            Vec3 v = proj.getDeltaMovement();
            // Skips projectiles slower than about 0.14 blocks per tick, so nearly still ones keep
            // their speed.
            if (v.lengthSqr() > 0.02) {
                proj.setDeltaMovement(v.scale(
                        PatchEngine.curatedAmount(CuratedPatch.FAST_PROJECTILES, 1.6)));
            }
        }

        // —— Homing Arrows: some player arrows are marked to seek targets ——
        if (on(CuratedPatch.HOMING_ARROWS) && freshSpawn
                && ent instanceof AbstractArrow ha
                && ha.getOwner() instanceof Player
                && event.getLevel() instanceof ServerLevel hsl
                && hsl.getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.HOMING_ARROWS, 0.3)) {
            // Only the mark is set here; onEntityTick does the steering.
            ha.getPersistentData().putBoolean("pn_homing", true);
        }

        // —— Fletcher's Luck: a fired arrow is sometimes never spent ——————
        // (the shooter gets their stock back; tridents are excluded)
        if (on(CuratedPatch.FLETCHERS_LUCK) && freshSpawn
                && ent instanceof AbstractArrow fa
                && !(fa instanceof ThrownTrident)
                && fa.getOwner() instanceof ServerPlayer fp
                && event.getLevel() instanceof ServerLevel flsl
                && flsl.getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.FLETCHERS_LUCK, 0.3)) {
            // Refunds a copy of the stack the arrow would drop on pickup; tridents are excluded
            // above.
            ItemStack refund = fa.getPickupItemStackOrigin().copy();
            if (!refund.isEmpty() && !fp.getInventory().add(refund)) {
                fp.drop(refund, false, Prediction.SERVER_ONLY);
            }
        }

        // —— Pack Leader: tamed wolves grow bigger and stronger ————
        if (on(CuratedPatch.PACK_LEADER)
                && ent instanceof Wolf pw
                && pw.isTame()) {
            // Runs on every join of a tamed wolf; packMod adds each modifier only once, so reloads
            // do not stack.
            buffWolf(pw);
        }

        // —— Wandering Eye: thrown eyes of ender sometimes point somewhere random ——
        if (on(CuratedPatch.WANDERING_EYE) && freshSpawn
                && ent instanceof EyeOfEnder eye
                && event.getLevel() instanceof ServerLevel wsl
                && wsl.getRandom().nextFloat()
                    < PatchEngine.curatedAmount(CuratedPatch.WANDERING_EYE, 0.3)) {
            double angle = wsl.getRandom().nextDouble() * Math.PI * 2.0;
            double dist = 80.0 + wsl.getRandom().nextDouble() * 120.0;
            // Points the eye 80 to 200 blocks away in a random direction at its own height.
            BlockPos fake = eye.blockPosition().offset(
                    (int) Math.round(Math.cos(angle) * dist), 0, (int) Math.round(Math.sin(angle) * dist));
            eye.signalTo(Vec3.atCenterOf(fake));
        }
    }

    @SubscribeEvent
    public static void onAnimalTame(AnimalTameEvent event) {
        // Wolves tamed while the patch is active join the pack too.
        if (on(CuratedPatch.PACK_LEADER) && event.getAnimal() instanceof Wolf w) {
            // Buffs a wolf at the moment it is tamed, so it does not have to rejoin the level
            // first.
            buffWolf(w);
        }
    }

    private static void buffWolf(Wolf w) {
        float maxBefore = w.getMaxHealth();
        packMod(w, Attributes.SCALE, 0.8);
        packMod(w, Attributes.MAX_HEALTH, 1.5);
        packMod(w, Attributes.ATTACK_DAMAGE, 3.0);
        // Max health only rises the first time the modifier is added, so the top-up happens once
        // per wolf.
        if (w.getMaxHealth() > maxBefore) w.setHealth(w.getMaxHealth()); // top up when the buff is new
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) return;
        // —— Fishing Frenzy: bites come faster ——————————
        if (on(CuratedPatch.FISHING_FRENZY)
                && event.getEntity() instanceof FishingHook hook && hook.getPlayerOwner() != null) {
            // Example: amounts of 2.0 and 2.5 both give a cut of 1, and 3.5 gives 2; a cut is
            // always at least 1.
            int cut = (int) Math.max(1, PatchEngine.curatedAmount(CuratedPatch.FISHING_FRENZY, 2.0) - 1);
            var acc = (FishingHookAccessor) hook;
            // Timers are cut each tick but never below 1, so the vanilla countdown still takes the
            // last step itself.
            if (acc.patchnotes$getTimeUntilLured() > 1) {
                acc.patchnotes$setTimeUntilLured(Math.max(1, acc.patchnotes$getTimeUntilLured() - cut));
            }
            if (acc.patchnotes$getTimeUntilHooked() > 1) {
                acc.patchnotes$setTimeUntilHooked(Math.max(1, acc.patchnotes$getTimeUntilHooked() - cut));
            }
        }

        // —— Homing Arrows: steer a notch toward the nearest living non-player ——
        if (on(CuratedPatch.HOMING_ARROWS)
                && event.getEntity() instanceof AbstractArrow arrow
                && arrow.getPersistentData().getBooleanOr("pn_homing", false)) {
            Vec3 v = arrow.getDeltaMovement();
            // Returns from the whole handler, which is fine only because Homing Arrows is the last
            // step.
            if (v.lengthSqr() < 0.15) return; // limp arrow, nothing to steer with
            LivingEntity best = null;
            double bd = Double.MAX_VALUE;
            // Considers living non-players within 14 blocks other than the arrow's owner and keeps
            // the nearest.
            for (LivingEntity le : arrow.level().getEntitiesOfClass(
                    LivingEntity.class, arrow.getBoundingBox().inflate(14),
                    e -> e.isAlive() && !(e instanceof Player) && e != arrow.getOwner())) {
                double d = le.distanceToSqr(arrow);
                if (d < bd) { bd = d; best = le; }
            }
            if (best != null) {
                Vec3 to = best.getBoundingBox().getCenter().subtract(arrow.position()).normalize();
                double speed = v.length();
                // Blends 0.8 of the current direction with 0.35 toward the target, then restores
                // the original speed, so the arrow turns gradually without speeding up.
                arrow.setDeltaMovement(v.normalize().scale(0.8).add(to.scale(0.35)).normalize().scale(speed));
                arrow.syncVelocity = true;
            }
        }
    }

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!on(CuratedPatch.FISHING_FRENZY)) return;
        double m = PatchEngine.curatedAmount(CuratedPatch.FISHING_FRENZY, 2.0);
        RandomSource r = event.getEntity().getRandom();
        List<ItemStack> add = new ArrayList<>();
        for (ItemStack s : event.getDrops()) {
            // Extra copies per drop are floor(m) − 1 plus a chance at one more for the fraction.
            // Example: 2.5 gives 1 extra plus a 50% chance of 2, and anything under 2 can add at
            // most one.
            int extra = (int) Math.floor(m) - 1;
            if (r.nextFloat() < m - Math.floor(m)) extra++;
            for (int i = 0; i < extra; i++) add.add(s.copy());
        }
        // Copies are collected separately and added after the loop to avoid changing the list
        // while iterating.
        event.getDrops().addAll(add);
    }

    // ---- Time + weather + world --------------------------------------------

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs for every server level; the early effects apply in all dimensions.
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        long gt = sl.getGameTime();

        // Every 1200 game ticks each player's main items are shuffled.
        if (on(CuratedPatch.BUTTERFINGERS) && gt % 1200 == 0) {
            for (ServerPlayer pl : sl.players()) {
                shuffleInventory(pl);
            }
        }

        // —— Torch Decay: torches near players eventually gutter out —————————
        if (on(CuratedPatch.TORCH_DECAY) && gt % 1200 == 0) {
            // Every 1200 game ticks, which on a fast server scans about 22,000 blocks per player.
            burnOutTorches(sl);
        }

        // —— Feral: periodically set marked neutral mobs on a nearby player ——
        if (on(CuratedPatch.FERAL) && gt % 40 == 0) {
            // Every 40 ticks, marked neutral mobs within 20 blocks of a player and without a live
            // target go after that player.
            for (ServerPlayer pl : sl.players()) {
                for (Mob m : sl.getEntitiesOfClass(Mob.class, pl.getBoundingBox().inflate(20),
                        e -> e instanceof NeutralMob
                                && e.getPersistentData().getBooleanOr("pn_feral", false))) {
                    if (m.getTarget() == null || !m.getTarget().isAlive()) {
                        m.setTarget(pl);
                        var nm = (NeutralMob) m;
                        nm.setPersistentAngerTarget(EntityReference.of(pl));
                        // Anger lasts 600 ticks per assignment and is renewed whenever the mob is
                        // idle at a later check.
                        nm.setTimeToRemainAngry(600L);
                    }
                }
            }
        }

        // —— No Piglin Diplomacy: piglins always target nearby players ————————
        if (on(CuratedPatch.NO_PIGLIN_DIPLOMACY) && gt % 40 == 0) {
            // Piglins within 24 blocks without a live target are set on the player every 40 ticks.
            for (ServerPlayer pl : sl.players()) {
                for (AbstractPiglin pg : sl.getEntitiesOfClass(AbstractPiglin.class,
                        pl.getBoundingBox().inflate(24))) {
                    if (pg.getTarget() == null || !pg.getTarget().isAlive()) {
                        pg.setTarget(pl);
                    }
                }
            }
        }

        // —— Hair-Trigger Sculk: players emit an explosion vibration every 30 ticks ——————————
        if (on(CuratedPatch.HAIR_TRIGGER_SCULK) && gt % 30 == 0) {
            for (ServerPlayer pl : sl.players()) {
                // An explosion game event every 30 ticks at each player sets off nearby vibration
                // listeners.
                sl.gameEvent(pl, GameEvent.EXPLODE, pl.blockPosition());
            }
        }

        // Weather, time, blood moon, phantoms and TNT apply to the overworld only.
        if (sl.dimension() != Level.OVERWORLD) return;

        if (on(CuratedPatch.HEAVY_STORMS) && gt % 400 == 0 && !sl.isThundering()) {
            // Forces thunder for 24000 ticks whenever a 400-tick check finds it not thundering.
            PatchEngine.setWeather(sl, 0, 24000, true, true);
        }
        if (on(CuratedPatch.CLEAR_SKIES) && gt % 200 == 0 && sl.isRaining()) {
            // Clears rain and sets 12000 ticks of clear weather whenever a 200-tick check finds it
            // raining.
            PatchEngine.setWeather(sl, 12000, 0, false, false);
        }

        boolean daylight = sl.getGameRules().get(GameRules.ADVANCE_TIME);
        if (on(CuratedPatch.FAST_FORWARD) && daylight) {
            // Adds 2 on top of the normal tick, so the day runs at three times speed.
            PatchEngine.setDayTime(sl, sl.getOverworldClockTime() + 2);
        }
        if (on(CuratedPatch.MOLASSES_TIME) && daylight && gt % 3 != 0) {
            // Subtracts 1 on two ticks of every three, so the day advances by 1 every 3 ticks, a
            // third of normal speed.
            PatchEngine.setDayTime(sl, sl.getOverworldClockTime() - 1);
        }

        // —— Blood Moon: nights are 30% likely to bleed red ——————————
        if (on(CuratedPatch.BLOOD_MOON)) {
            // Day number from clock time, so each night is rolled once even across reloads within
            // one process.
            long dayNo = sl.getOverworldClockTime() / 24000;
            if (sl.isDarkOutside() && dayNo != bloodMoonDay) {
                bloodMoonDay = dayNo;
                // Fixed 30% chance per night; the result holds until the next day's roll.
                bloodMoon = sl.getRandom().nextFloat() < 0.3f;
                if (bloodMoon) {
                    sl.getServer().getPlayerList().broadcastSystemMessage(
                            Component.literal("§4A blood moon rises."), false);
                }
            }
            // Every 120 ticks, each player has a 50% chance of 1 to 3 blood moon mobs.
            if (bloodMoon && sl.isDarkOutside() && gt % 120 == 0) {
                for (ServerPlayer pl : sl.players()) {
                    if (sl.getRandom().nextFloat() < 0.5f) {
                        int n = 1 + sl.getRandom().nextInt(3);
                        for (int i = 0; i < n; i++) spawnBloodMoonMob(sl, pl);
                    }
                }
            }
        } else {
            // Turning the patch off clears the flag so joining monsters stop getting buffed.
            bloodMoon = false;
        }

        boolean phantom = on(CuratedPatch.PHANTOM_SWARM);
        boolean tnt = on(CuratedPatch.TNT_STORM);
        if (!phantom && !tnt) return;
        // Both storms act only every 100 ticks.
        if (gt % 100 != 0) return;
        for (ServerPlayer pl : sl.players()) {
            if (phantom && sl.isDarkOutside() && sl.getRandom().nextFloat() < 0.35f) {
                int n = 1 + sl.getRandom().nextInt(2);
                for (int i = 0; i < n; i++) {
                    Phantom ph =
                            EntityTypes.PHANTOM.create(sl, EntitySpawnReason.EVENT);
                    if (ph != null) {
                        // Phantoms appear up to 10 blocks away and 20 to 34 blocks above the
                        // player.
                        ph.snapTo(pl.getX() + offset(sl, 10), pl.getY() + 20 + sl.getRandom().nextInt(15),
                                pl.getZ() + offset(sl, 10), 0, 0);
                        sl.addFreshEntity(ph);
                    }
                }
            }
            if (tnt && sl.isThundering() && sl.getRandom().nextFloat() < 0.25f) {
                PrimedTnt t = new PrimedTnt(sl,
                        pl.getX() + offset(sl, 6), pl.getY() + 18 + sl.getRandom().nextInt(8),
                        pl.getZ() + offset(sl, 6), null);
                // TNT drops from 18 to 25 blocks above with a 60 to 99 tick fuse, and has no
                // owner.
                t.setFuse(60 + sl.getRandom().nextInt(40));
                sl.addFreshEntity(t);
            }
        }
    }

    private static void applySwap(PatchEngine.DropSwap swap, ServerLevel level, BlockPos pos,
                                  double x, double y, double z,
                                  Collection<ItemEntity> drops) {
        // An item swap adds one stack of the given count to the cleared drops; an entity swap
        // spawns that many entities straight into the world instead. With neither set the drops
        // stay empty.
        if (swap.item() != null) {
            drops.add(new ItemEntity(
                    level, x, y, z, new ItemStack(swap.item(), swap.count())));
        } else if (swap.entity() != null) {
            for (int i = 0; i < swap.count(); i++) {
                swap.entity().spawn(level, pos, EntitySpawnReason.EVENT);
            }
        }
    }

    private static double offset(ServerLevel sl, int max) {
        // Uniform value in [−max, max).
        return (sl.getRandom().nextDouble() - 0.5) * 2.0 * max;
    }

    private static long posKey(LevelAccessor lvl, BlockPos p) {
        // Mix the dimension into the key so equal positions in different
        // dimensions don't collide.
        long dim = lvl instanceof Level l
                ? l.dimension().identifier().hashCode()
                : 0L;
        // A level that is not a Level contributes 0, so its key is the plain packed position.
        return p.asLong() ^ dim * 0x9E3779B97F4A7C15L;
    }

    private static void packMod(Wolf w,
                                Holder<Attribute> attr,
                                double amount) {
        AttributeInstance inst = w.getAttribute(attr);
        if (inst == null) return;
        // The modifier id is derived from the attribute's description id, giving one id per
        // attribute.
        Identifier id = Identifier.fromNamespaceAndPath(
                "patchnotes", "packleader/" + attr.value().getDescriptionId());
        // Adding only when the id is absent makes repeated buffs harmless. Example multipliers:
        // scale ×1.8, max health ×2.5, damage ×4.
        if (inst.getModifier(id) == null) {
            inst.addPermanentModifier(new AttributeModifier(
                    id, amount,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /** Each split weakens: smaller, frailer and with Weakness for a while. */
    private static void weakenHydra(Mob m, int gen) {
        // Example: generation 1 gives 0.72 − 1 = −0.28, generation 2 gives about −0.48 and
        // generation 3 about −0.63.
        double scale = Math.pow(0.72, gen) - 1.0;
        AttributeInstance sc =
                m.getAttribute(Attributes.SCALE);
        if (sc != null) {
            sc.addPermanentModifier(new AttributeModifier(
                    Identifier.fromNamespaceAndPath("patchnotes", "hydra_scale"),
                    scale,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        AttributeInstance hp =
                m.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            // A fixed −0.45 leaves each copy with 55% of its type's normal max health; it does not
            // compound, since each copy is a fresh entity.
            hp.addPermanentModifier(new AttributeModifier(
                    Identifier.fromNamespaceAndPath("patchnotes", "hydra_hp"),
                    -0.45,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        m.setHealth(m.getMaxHealth());
        // Weakness for 12000 ticks with no particles.
        m.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 12000, 0, false, false));
    }

    // ---- Conditional perk triggers ------------------------------------------

    private static final Map<UUID, Long> FREE_SAMPLE_AT = new HashMap<>();
    /**
     * Last game time Tenacity saved each player, for its 100-tick cooldown.
     */
    private static final Map<UUID, Long> TENACITY_AT = new HashMap<>();
    /**
     * Last game time Pocket Totem saved each player, for its own 100-tick cooldown.
     */
    private static final Map<UUID, Long> POCKET_TOTEM_AT = new HashMap<>();
    /**
     * Sprint time per player, 0 to 120, read and written only by Momentum.
     */
    private static final Map<UUID, Integer> SPRINT_TICKS = new HashMap<>();

    private static ItemStack takeRandomStack(ServerPlayer pl) {
        NonNullList<ItemStack> items =
                pl.getInventory().getNonEquipmentItems();
        List<Integer> filled = new ArrayList<>();
        // Collects the indexes of non-empty slots so the pick is uniform over real stacks.
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) filled.add(i);
        if (filled.isEmpty()) return ItemStack.EMPTY;
        int slot = filled.get(pl.level().getRandom().nextInt(filled.size()));
        ItemStack stack = items.get(slot);
        // The slot is emptied and the whole stack goes to the caller, who decides whether it is
        // dropped, held by a mob or discarded.
        items.set(slot, ItemStack.EMPTY);
        pl.inventoryMenu.broadcastChanges();
        return stack;
    }

    private static void dropRandomItem(ServerPlayer pl) {
        ItemStack stack = takeRandomStack(pl);
        // Nothing happens when the inventory had no stack to take.
        if (!stack.isEmpty()) pl.drop(stack, false, Prediction.SERVER_ONLY);
    }

    private static boolean shrinkRandomStack(ServerPlayer pl) {
        NonNullList<ItemStack> items =
                pl.getInventory().getNonEquipmentItems();
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) filled.add(i);
        if (filled.isEmpty()) return false;
        int slot = filled.get(pl.level().getRandom().nextInt(filled.size()));
        // Takes a single item from a random filled slot; the return value tells Pocket Totem
        // whether anything was paid.
        items.get(slot).shrink(1);
        pl.inventoryMenu.broadcastChanges();
        return true;
    }

    /** Spawns a blood moon mob on the surface near (but not on top of) the player. */
    private static void spawnBloodMoonMob(ServerLevel sl, ServerPlayer pl) {
        EntityType<?> type =
                BLOOD_MOB[sl.getRandom().nextInt(BLOOD_MOB.length)];
        double x = pl.getX() + offset(sl, 14), z = pl.getZ() + offset(sl, 14);
        // Uses the surface height ignoring leaves at a point up to 14 blocks from the player.
        BlockPos top = sl.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.containing(x, pl.getY(), z));
        // Example: a surface spot 3 blocks over and 2 up is 5 by Manhattan distance and is
        // skipped, so mobs never appear right beside the player.
        if (top.distManhattan(pl.blockPosition()) < 6) return; // not on top of them
        if (type.create(sl, EntitySpawnReason.EVENT) instanceof Mob m) {
            // Centred on the surface block with a random facing.
            m.snapTo(top.getX() + 0.5, top.getY(), top.getZ() + 0.5, sl.getRandom().nextFloat() * 360, 0);
            sl.addFreshEntity(m);
        }
    }
}
