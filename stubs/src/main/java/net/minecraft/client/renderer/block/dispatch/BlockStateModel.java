// Stand-in for the game (Minecraft): BlockStateModel, only what Patch Notes calls.
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModel {
}
