// Stand-in for the game (Minecraft): DamageType, only what Patch Notes calls.
package net.minecraft.world.damagesource;

public record DamageType() {
}
