// Stand-in for NeoForge: LootTableLoadEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootTable;

public class LootTableLoadEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    private final Identifier name;
    /**
     * Final with no setter, unlike NeoForge, where setTable replaces the table.
     */
    private final LootTable table;

    public LootTableLoadEvent(Identifier name, LootTable table) {
        this.name = name;
        this.table = table;
    }

    public Identifier getName() { return name; }

    public LootTable getTable() { return table; }
}
