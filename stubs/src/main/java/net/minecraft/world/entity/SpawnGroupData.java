// Stand-in for the game (Minecraft): SpawnGroupData, only what Patch Notes calls.
package net.minecraft.world.entity;

/** What a group of spawned mobs shares; the mod always passes null. */
public interface SpawnGroupData {
}
