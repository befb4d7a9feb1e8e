// Stand-in for the game (Minecraft): IntArrayTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    @Override public Tag copy() { return new IntArrayTag(value.clone()); }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && java.util.Arrays.equals(value, t.value); }

    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }

    @Override public String toString() { return java.util.Arrays.toString(value); }
}
