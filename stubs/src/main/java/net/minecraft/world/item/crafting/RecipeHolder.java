// Stand-in for the game (Minecraft): RecipeHolder, only what Patch Notes calls.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T>(T value) {
}
