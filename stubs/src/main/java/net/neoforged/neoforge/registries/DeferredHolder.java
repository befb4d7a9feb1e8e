// Stand-in for NeoForge: DeferredHolder, only what Patch Notes calls.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** An entry that a DeferredRegister fills in when its RegisterEvent fires. */
public class DeferredHolder<R, T extends R> implements Holder<R>, java.util.function.Supplier<T> {
    private final ResourceKey<R> key;
    T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @Override public T get() { return value; }

    @Override public R value() { return value; }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    public ResourceKey<R> getKey() { return key; }

    public Identifier getId() { return key.identifier(); }
}
