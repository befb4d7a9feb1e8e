// Stand-in for the game (Minecraft): Container, only what Patch Notes calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Called after the contents change. */
    default void setChanged() {}
}
