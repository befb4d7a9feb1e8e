// Stand-in for the game (Minecraft): CraftingRecipe, only what Patch Notes calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe {
    ItemStack assemble(CraftingInput input);
}
