// Stand-in for DataFixerUpper (the game's codec library): Dynamic, only what Patch Notes calls.
package com.mojang.serialization;

/** A value together with the ops that read it. */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() { return ops; }

    public T getValue() { return value; }

    public <U> Dynamic<U> convert(DynamicOps<U> outOps) { return new Dynamic<>(outOps, ops.convertTo(outOps, value)); }

    public OptionalDynamic<T> get(String key) { return new OptionalDynamic<>(ops, ops.get(value, key)); }
}
