// Stand-in for the game (Minecraft): NeutralMob, only what Patch Notes calls.
package net.minecraft.world.entity;

/** Anger is not modelled here. */
public interface NeutralMob {
    default void setTimeToRemainAngry(long ticks) {}

    default void setPersistentAngerTarget(EntityReference<LivingEntity> target) {}
}
