// Stand-in for the game (Minecraft): Tag, only what Patch Notes calls.
package net.minecraft.nbt;

public interface Tag {
    /** Scalar tags are immutable records, so the copy is the tag itself. */
    default Tag copy() { return this; }
}
