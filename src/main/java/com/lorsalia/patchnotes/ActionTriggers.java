/*
 * Turns player actions on the server into named triggers and runs the rules in
 * PatchEngine.ACTIVE_TRIGGERS whose trigger name matches. Each event handler keeps only
 * ServerPlayer entities and calls fire with a fixed name such as "jump" or "mine". fire rolls each
 * matching rule's chance, and run applies that rule's outcome to the player. Sneaking and
 * sprinting are checked every tick against two UUID sets, so they fire once when the state begins
 * rather than on every tick it lasts.
 */
package com.lorsalia.patchnotes;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Listens for player actions and runs the matching active trigger rules
 * when those actions occur.
 */
@EventBusSubscriber(modid = "patchnotes")
final class ActionTriggers {
    private ActionTriggers() {}

    /**
     * Holds the UUIDs of players who were sneaking on the last checked tick; add returns true only
     * on the first tick of a sneak, and removal when the key is released re-arms the trigger
     * (SPRINTING below works the same way).
     */
    private static final Set<UUID> SNEAKING = new HashSet<>();
    private static final Set<UUID> SPRINTING = new HashSet<>();

    /**
     * The action has happened; each rule for this trigger may run by its chance.
     */
    private static void fire(ServerPlayer pl, String trigger) {
        // Nothing is checked when no rules are active, and players whose tickCount is below 100
        // are skipped.
        if (PatchEngine.ACTIVE_TRIGGERS.isEmpty() || pl.tickCount < 100) return;
        RandomSource rnd = pl.level().getRandom();
        for (PatchEngine.TriggerRule r : PatchEngine.ACTIVE_TRIGGERS) {
            // nextFloat is in [0,1), so a chance of 0.25 passes about a quarter of the time, 1 or
            // more always passes and 0 or less never does; each matching rule gets its own roll,
            // so several can run for one action.
            if (r.trigger().equals(trigger) && rnd.nextFloat() < r.chance()) {
                run(pl, r, rnd);
            }
        }
    }

    /**
     * Run the rule's outcome on the player.
     */
    private static void run(ServerPlayer pl, PatchEngine.TriggerRule r, RandomSource rnd) {
        ServerLevel sl = pl.level();
        // An outcome string that matches no case falls through to default and does nothing.
        switch (r.outcome()) {
            // Magic damage from 1 up to just under 4.
            case "zap" -> pl.hurt(sl.damageSources().magic(), 1f + rnd.nextFloat() * 3f);
            case "heal" -> pl.heal(1f + rnd.nextFloat() * 3f);
            // Burns for 1 or 2 seconds.
            case "ignite" -> pl.igniteForSeconds(1 + rnd.nextInt(2));
            // Gives 1 to 8 experience points.
            case "xp" -> pl.giveExperiencePoints(1 + rnd.nextInt(8));
            case "teleport" -> {
                // Picks a random direction and a distance of 3 to 8 blocks at the same height; for
                // example a=0 and d=3 targets x+3 with z unchanged.
                double a = rnd.nextDouble() * Math.PI * 2.0;
                double d = 3.0 + rnd.nextDouble() * 5.0;
                double nx = pl.getX() + Math.cos(a) * d;
                double nz = pl.getZ() + Math.sin(a) * d;
                // Fall distance is reset only when the teleport succeeds.
                if (pl.randomTeleport(nx, pl.getY(), nz, true, s -> false)) pl.resetFallDistance();
            }
            case "launch" -> {
                Vec3 v = pl.getDeltaMovement();
                // Horizontal velocity is kept, and the vertical speed is set to between 0.6 and
                // 1.5.
                pl.setDeltaMovement(v.x, 0.6 + rnd.nextDouble() * 0.9, v.z);
                pl.syncVelocity = true;
                pl.resetFallDistance();
            }
            case "effect" -> {
                // param is "effect_id" or "effect_id#amplifier"
                String param = r.param();
                int hash = param.indexOf('#');
                String id = hash >= 0 ? param.substring(0, hash) : param;
                // For "minecraft:speed#2" this gives id "minecraft:speed" and amplifier 2; without
                // '#' the amplifier is 0.
                int amp = hash >= 0 ? parseAmp(param.substring(hash + 1)) : 0;
                // An unknown effect id adds nothing; the effect lasts 200 to 799 ticks.
                BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(id))
                        .ifPresent(h -> pl.addEffect(new MobEffectInstance(h, 200 + rnd.nextInt(600), amp)));
            }
            // An unknown id or air drops nothing; otherwise a single item is dropped.
            case "dropitem" -> BuiltInRegistries.ITEM.getOptional(Identifier.parse(r.param()))
                    .filter(it -> it != Items.AIR)
                    .ifPresent(it -> pl.drop(new ItemStack(it), false, Prediction.SERVER_ONLY));
            // Plays a random sound from the whole sound registry at full volume, with pitch
            // between 0.5 and just under 1.5.
            case "sound" -> BuiltInRegistries.SOUND_EVENT.getRandom(rnd).ifPresent(s ->
                    sl.playSound(null, pl.getX(), pl.getY(), pl.getZ(), s.value(), SoundSource.PLAYERS,
                            1.0f, 0.5f + rnd.nextFloat()));
            case "spawnmob" -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE
                        .getOptional(Identifier.parse(r.param())).orElse(null);
                if (type != null) {
                    // Offsets x and z by -2 to 2 blocks each, at the player's own height.
                    BlockPos at = pl.blockPosition().offset(rnd.nextInt(5) - 2, 0, rnd.nextInt(5) - 2);
                    type.spawn(sl, at, EntitySpawnReason.EVENT);
                }
            }
            default -> {}
        }
    }

    /**
     * Clamps the amplifier to 0..4, so "7" gives 4, "-1" gives 0, and text that is not a number
     * gives 0.
     */
    private static int parseAmp(String s) {
        try {
            return Math.max(0, Math.min(4, Integer.parseInt(s)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer pl)) return;
        // The sneak and sprint sets are not updated during a player's first 100 ticks.
        if (pl.tickCount < 100) return;
        UUID id = pl.getUUID();
        boolean sneak = pl.isShiftKeyDown();
        if (sneak) {
            if (SNEAKING.add(id)) fire(pl, "sneak");
        } else {
            SNEAKING.remove(id);
        }
        boolean sprint = pl.isSprinting();
        if (sprint) {
            if (SPRINTING.add(id)) fire(pl, "sprint");
        } else {
            SPRINTING.remove(id);
        }
    }

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer pl) fire(pl, "jump");
    }

    @SubscribeEvent
    public static void onBreak(BreakBlockEvent event) {
        if (event.getPlayer() instanceof ServerPlayer pl) fire(pl, "mine");
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer pl) fire(pl, "place");
    }

    @SubscribeEvent
    public static void onCraft(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer pl) fire(pl, "craft");
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer pl) fire(pl, "attack");
    }

    @SubscribeEvent
    public static void onHurt(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer pl) fire(pl, "hurt");
    }

    @SubscribeEvent
    public static void onEat(LivingEntityUseItemEvent.Finish event) {
        // Only finishing an item that has a food component counts as eating.
        if (event.getEntity() instanceof ServerPlayer pl && event.getItem().has(DataComponents.FOOD)) fire(pl, "eat");
    }

    @SubscribeEvent
    public static void onLand(LivingFallEvent event) {
        // Only falls longer than 1.5 blocks count as a landing.
        if (event.getEntity() instanceof ServerPlayer pl && event.getDistance() > 1.5) fire(pl, "land");
    }

    @SubscribeEvent
    public static void onOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer pl) fire(pl, "open");
    }

    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Post event) {
        if (event.getPlayer() instanceof ServerPlayer pl) fire(pl, "pickup");
    }
}
