// Stand-in for the game (Minecraft): PotionContents, only what Patch Notes calls.
package net.minecraft.world.item.alchemy;

public record PotionContents(net.minecraft.core.Holder<Potion> potion) {
}
