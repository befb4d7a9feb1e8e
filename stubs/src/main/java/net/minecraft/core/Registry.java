// Stand-in for the game (Minecraft): Registry, only what Patch Notes calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;

/** Entries by id, in registration order. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new java.util.IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers a value under an id; the game's own entries use the "minecraft" namespace. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.registerForHolder(id, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String vanillaPath, T value) {
        return register(registry, Identifier.withDefaultNamespace(vanillaPath), value);
    }

    /**
     * A repeated id or value silently replaces the earlier entry, unlike the game, which throws on
     * a duplicate; nothing here freezes the registry either.
     */
    public Holder.Reference<T> registerForHolder(Identifier id, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    /**
     * A missing id gives null even for items and blocks, whose game registries return their
     * default entry instead.
     */
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    public Set<Identifier> keySet() { return byId.keySet(); }

    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    public int size() { return byId.size(); }

    /** One entry picked at random, or empty when the registry holds none. */
    public Optional<Holder.Reference<T>> getRandom(RandomSource random) {
        if (byId.isEmpty()) return Optional.empty();
        List<Holder.Reference<T>> all = List.copyOf(byId.values());
        return Optional.of(all.get(random.nextInt(all.size())));
    }
}
