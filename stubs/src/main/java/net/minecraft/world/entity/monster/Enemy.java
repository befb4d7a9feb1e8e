// Stand-in for the game (Minecraft): Enemy, only what Patch Notes calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
