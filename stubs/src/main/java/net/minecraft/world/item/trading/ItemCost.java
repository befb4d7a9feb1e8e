// Stand-in for the game (Minecraft): ItemCost, only what Patch Notes calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public record ItemCost(net.minecraft.world.item.Item item, int count) {
    public ItemStack itemStack() { return new ItemStack(item, count); }
}
