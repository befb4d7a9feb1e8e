// Stand-in for the game (Minecraft): LongArrayTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record LongArrayTag(long[] value) implements Tag {
    @Override public Tag copy() { return new LongArrayTag(value.clone()); }

    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && java.util.Arrays.equals(value, t.value); }

    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }

    @Override public String toString() { return java.util.Arrays.toString(value); }
}
