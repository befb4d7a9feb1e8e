// Stand-in for the game (Minecraft): ByteTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override public Number box() { return value; }
}
