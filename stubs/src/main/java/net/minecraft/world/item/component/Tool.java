// Stand-in for the game (Minecraft): Tool, only what Patch Notes calls.
package net.minecraft.world.item.component;

/** Marks a mining tool. */
public record Tool() {
}
