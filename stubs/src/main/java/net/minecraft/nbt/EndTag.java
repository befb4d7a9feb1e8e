// Stand-in for the game (Minecraft): EndTag, only what Patch Notes calls.
package net.minecraft.nbt;

/** The "nothing" value of NbtOps. */
public enum EndTag implements Tag {
    INSTANCE
}
