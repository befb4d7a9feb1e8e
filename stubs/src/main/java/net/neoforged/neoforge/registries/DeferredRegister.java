// Stand-in for NeoForge: DeferredRegister, only what Patch Notes calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    protected final Registry<T> registry;
    protected final String namespace;
    /** One task per entry: create the value, register it, fill its holder. */
    protected final List<Runnable> entries = new ArrayList<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static Items createItems(String modid) { return new Items(modid); }

    /** Creates and registers the entries when the RegisterEvent for this registry is posted on modBus. */
    public void register(IEventBus modBus) {
        // Unlike NeoForge, which throws when a register is attached to a second bus or gets
        // entries after its RegisterEvent, this stub checks neither: a second call runs every
        // entry again, and items added after the event stay unset.
        modBus.addListener(RegisterEvent.class, e -> {
            if (e.getRegistryKey().equals(registry.key())) entries.forEach(Runnable::run);
        });
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory,
                                                             UnaryOperator<Item.Properties> properties) {
            DeferredItem<I> holder = new DeferredItem<>(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, name)));
            entries.add(() -> holder.value = Registry.register(registry, holder.getId(),
                    factory.apply(properties.apply(new Item.Properties().setId(holder.getKey())))));
            return holder;
        }
    }
}
