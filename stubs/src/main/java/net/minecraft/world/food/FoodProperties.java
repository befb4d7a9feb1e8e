// Stand-in for the game (Minecraft): FoodProperties, only what Patch Notes calls.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
}
