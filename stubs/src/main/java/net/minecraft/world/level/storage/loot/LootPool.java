// Stand-in for the game (Minecraft): LootPool, only what Patch Notes calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

/** The rolls, weighted entries and conditions a loot pool is built with, as the mod adds it to a table. */
public record LootPool(IntSupplier rolls, List<LootItem> entries, List<LootItemRandomChanceCondition> conditions) {
    public static Builder lootPool() { return new Builder(); }

    public static class Builder {
        private IntSupplier rolls = () -> 1;
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();

        public Builder setRolls(IntSupplier rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootItem entry) {
            entries.add(entry);
            return this;
        }

        public Builder when(LootItemRandomChanceCondition condition) {
            conditions.add(condition);
            return this;
        }

        public LootPool build() { return new LootPool(rolls, List.copyOf(entries), List.copyOf(conditions)); }
    }
}
