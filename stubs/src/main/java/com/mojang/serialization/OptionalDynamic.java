// Stand-in for DataFixerUpper (the game's codec library): OptionalDynamic, only what Patch Notes calls.
package com.mojang.serialization;

/** The result of looking up a key in a Dynamic. */
public record OptionalDynamic<T>(DynamicOps<T> ops, DataResult<T> delegate) {
    public Dynamic<T> orElseEmptyList() { return new Dynamic<>(ops, delegate.result().orElseGet(ops::emptyList)); }
}
