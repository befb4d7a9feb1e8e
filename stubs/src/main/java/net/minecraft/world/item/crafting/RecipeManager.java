// Stand-in for the game (Minecraft): RecipeManager, only what Patch Notes calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The server's loaded recipes (none unless something adds them). */
public class RecipeManager {
    public final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }
}
