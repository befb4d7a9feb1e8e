// Stand-in for NeoForge: DeferredItem, only what Patch Notes calls.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends net.minecraft.world.item.Item> extends DeferredHolder<net.minecraft.world.item.Item, T> {
    protected DeferredItem(ResourceKey<Item> key) { super(key); }
}
