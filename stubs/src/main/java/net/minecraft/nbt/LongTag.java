// Stand-in for the game (Minecraft): LongTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override public Number box() { return value; }
}
