// Stand-in for the game (Minecraft): ChunkSource, only what Patch Notes calls.
package net.minecraft.world.level.chunk;

public class ChunkSource {
    /** The flat world is endless and always loaded. */
    public boolean hasChunk(int x, int z) { return true; }
}
