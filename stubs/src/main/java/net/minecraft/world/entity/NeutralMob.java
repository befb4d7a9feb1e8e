// Stand-in for the game (Minecraft): NeutralMob, only what Patch Notes calls.
package net.minecraft.world.entity;

public interface NeutralMob {
    void setTimeToRemainAngry(long ticks);

    void setPersistentAngerTarget(EntityReference<LivingEntity> target);
}
