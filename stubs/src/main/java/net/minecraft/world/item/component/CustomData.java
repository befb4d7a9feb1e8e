// Stand-in for the game (Minecraft): CustomData, only what Patch Notes calls.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** A free-form tag on a stack; it is copied in and out, so it cannot be changed in place. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    @Override public boolean equals(Object o) { return o instanceof CustomData c && tag.equals(c.tag); }

    @Override public int hashCode() { return tag.hashCode(); }
}
