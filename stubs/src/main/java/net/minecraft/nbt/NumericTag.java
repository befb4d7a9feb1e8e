// Stand-in for the game (Minecraft): NumericTag, only what Patch Notes calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
