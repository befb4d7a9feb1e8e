// Stand-in for the game (Minecraft): EntitySpawnReason, only what Patch Notes calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, BREEDING, EVENT
}
