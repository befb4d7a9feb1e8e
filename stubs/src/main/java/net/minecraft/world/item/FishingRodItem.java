// Stand-in for the game (Minecraft): FishingRodItem, only what Patch Notes calls.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
