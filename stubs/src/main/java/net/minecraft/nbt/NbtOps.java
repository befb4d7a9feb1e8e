// Stand-in for the game (Minecraft): NbtOps, only what Patch Notes calls.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/** DynamicOps over tags: maps are compounds with string keys, lists are ListTags. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    /** The tag type follows the boxed type; other numbers become doubles. */
    @Override public Tag createNumeric(Number n) {
        if (n instanceof Byte b) return new ByteTag(b);
        if (n instanceof Integer i) return new IntTag(i);
        if (n instanceof Long l) return new LongTag(l);
        if (n instanceof Float f) return new FloatTag(f);
        return new DoubleTag(n.doubleValue());
    }

    @Override public Tag createString(String s) { return new StringTag(s); }

    @Override public Tag createList(Stream<Tag> elements) {
        ListTag l = new ListTag();
        elements.forEach(l::add);
        return l;
    }

    @Override public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.put(((StringTag) k).value(), v));
        return c;
    }

    @Override public Tag createIntList(IntStream s) { return new IntArrayTag(s.toArray()); }

    @Override public Tag createLongList(LongStream s) { return new LongArrayTag(s.toArray()); }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    /**
     * Only a ListTag is read as a list here; the game's NbtOps also streams int and long array
     * tags, so an IntArrayTag or LongArrayTag gives an error here, as do the DynamicOps defaults
     * such as getIntStream that go through this method.
     */
    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.keySet().stream().map(k -> Pair.of(createString(k), c.get(k))));
    }

    @Override public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag || map == EndTag.INSTANCE)) return DataResult.error(() -> "Not a map: " + map);
        if (!(key instanceof StringTag k)) return DataResult.error(() -> "Key is not a string: " + key);
        CompoundTag out = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
        out.put(k.value(), value);
        return DataResult.success(out);
    }

    /** Rebuilds the tag with outOps, value by value. */
    @Override public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        if (input instanceof NumericTag n) return outOps.createNumeric(n.box());
        if (input instanceof StringTag s) return outOps.createString(s.value());
        if (input instanceof IntArrayTag a) return outOps.createIntList(IntStream.of(a.value()));
        if (input instanceof LongArrayTag a) return outOps.createLongList(LongStream.of(a.value()));
        if (input instanceof ListTag l) return outOps.createList(l.stream().map(e -> convertTo(outOps, e)));
        if (input instanceof CompoundTag c) {
            Map<U, U> map = new LinkedHashMap<>();
            for (String k : c.keySet()) map.put(outOps.createString(k), convertTo(outOps, c.get(k)));
            return outOps.createMap(map);
        }
        return outOps.empty();
    }
}
