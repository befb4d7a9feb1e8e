// Stand-in for the game (Minecraft): CompoundTag, only what Patch Notes calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so toString and NbtIo output follow it; the game's
     * CompoundTag keeps its entries in a HashMap, where the order is unspecified.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) { return tags.put(key, value); }

    public void putBoolean(String key, boolean value) { put(key, new ByteTag((byte) (value ? 1 : 0))); }

    public void putInt(String key, int value) { put(key, new IntTag(value)); }

    public void putFloat(String key, float value) { put(key, new FloatTag(value)); }

    public void putDouble(String key, double value) { put(key, new DoubleTag(value)); }

    public void putString(String key, String value) { put(key, new StringTag(value)); }

    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }

    public void putLongArray(String key, long[] value) { put(key, new LongArrayTag(value)); }

    public Tag get(String key) { return tags.get(key); }

    public Set<String> keySet() { return tags.keySet(); }

    private Optional<Number> number(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty();
    }

    public boolean getBooleanOr(String key, boolean def) { return number(key).map(n -> n.byteValue() != 0).orElse(def); }

    public int getIntOr(String key, int def) { return number(key).map(Number::intValue).orElse(def); }

    public float getFloatOr(String key, float def) { return number(key).map(Number::floatValue).orElse(def); }

    public double getDoubleOr(String key, double def) { return number(key).map(Number::doubleValue).orElse(def); }

    public String getStringOr(String key, String def) { return tags.get(key) instanceof StringTag s ? s.value() : def; }

    public CompoundTag getCompoundOrEmpty(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getListOrEmpty(String key) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    public Optional<int[]> getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag a ? Optional.of(a.value()) : Optional.empty();
    }

    public Optional<long[]> getLongArray(String key) {
        return tags.get(key) instanceof LongArrayTag a ? Optional.of(a.value()) : Optional.empty();
    }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() { return tags.toString(); }
}
