// Stand-in for the game (Minecraft): MobEffect, only what Patch Notes calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final boolean instantaneous;

    public MobEffect(MobEffectCategory category, boolean instantaneous) {
        this.category = category;
        this.instantaneous = instantaneous;
    }

    public MobEffectCategory getCategory() { return category; }

    public boolean isInstantaneous() { return instantaneous; }
}
