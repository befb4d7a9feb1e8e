// Stand-in for the game (Minecraft): IntTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override public Number box() { return value; }
}
