// Stand-in for the game (Minecraft): TooltipDisplay, only what Patch Notes calls.
package net.minecraft.world.item.component;

public record TooltipDisplay() {
}
