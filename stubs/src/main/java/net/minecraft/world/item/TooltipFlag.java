// Stand-in for the game (Minecraft): TooltipFlag, only what Patch Notes calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
