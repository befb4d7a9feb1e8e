// Stand-in for the game (Minecraft): FogType, only what Patch Notes calls.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA, WATER, NONE
}
