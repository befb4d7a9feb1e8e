// Stand-in for the game (Minecraft): ItemModel, only what Patch Notes calls.
package net.minecraft.client.renderer.item;

public interface ItemModel {
}
