// Stand-in for the game (Minecraft): CraftingInput, only what Patch Notes calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

/** The stacks in a crafting grid, row by row. */
public class CraftingInput {
    public static final CraftingInput EMPTY = new CraftingInput(List.of());
    private final List<ItemStack> items;

    public CraftingInput(List<ItemStack> items) { this.items = items; }

    public ItemStack getItem(int index) { return items.get(index); }

    public int size() { return items.size(); }
}
