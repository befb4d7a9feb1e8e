// Stand-in for the game (Minecraft): RegistryAccess, only what Patch Notes calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

/** The world's data-driven registries, by registry id; it holds the overworld clock and the enchantments, the rest start empty. */
public class RegistryAccess {
    private final Map<Identifier, Registry<?>> registries = new HashMap<>();

    public RegistryAccess() {
        Registry.register(lookupOrThrow(ResourceKey.<WorldClock>createRegistryKey(WorldClocks.OVERWORLD.registry())),
                WorldClocks.OVERWORLD.identifier(), new WorldClock());
        net.minecraft.world.item.enchantment.Enchantments.bootstrap(lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key.identifier(), id -> new Registry<>(key));
    }

    public <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return lookupOrThrow(ResourceKey.<T>createRegistryKey(key.registry())).get(key);
    }
}
