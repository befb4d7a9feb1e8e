// Stand-in for DataFixerUpper (the game's codec library): DynamicOps, only what Patch Notes calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/** Builds and reads values of a serialized form T (NbtOps: tags). */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number n);

    T createString(String s);

    T createList(Stream<T> elements);

    /** Keys are created with createString. */
    T createMap(Map<T, T> map);

    default T createInt(int i) { return createNumeric(i); }

    default T createIntList(IntStream s) { return createList(s.mapToObj(this::createInt)); }

    default T createLongList(LongStream s) { return createList(s.mapToObj(this::createNumeric)); }

    default T emptyList() { return createList(Stream.empty()); }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** A copy of map (or a new map when map is empty()) with key set to value. */
    DataResult<T> mergeToMap(T map, T key, T value);

    default DataResult<T> get(T input, String key) {
        return getMapValues(input).flatMap(entries -> entries
                .filter(p -> getStringValue(p.getFirst()).result().filter(key::equals).isPresent())
                .findFirst().map(p -> DataResult.success(p.getSecond()))
                .orElseGet(() -> DataResult.error(() -> "No key " + key + " in " + input)));
    }

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
