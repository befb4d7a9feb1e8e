// Stand-in for the game (Minecraft): DoubleTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override public Number box() { return value; }
}
