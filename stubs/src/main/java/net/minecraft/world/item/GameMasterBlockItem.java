// Stand-in for the game (Minecraft): GameMasterBlockItem, only what Patch Notes calls.
package net.minecraft.world.item;

public class GameMasterBlockItem extends Item {
    public GameMasterBlockItem(Properties properties) { super(properties); }
}
