// Stand-in for the game (Minecraft): MobEffectCategory, only what Patch Notes calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
