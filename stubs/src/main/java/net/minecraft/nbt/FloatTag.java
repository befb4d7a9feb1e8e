// Stand-in for the game (Minecraft): FloatTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override public Number box() { return value; }
}
