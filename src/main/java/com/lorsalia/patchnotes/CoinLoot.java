/*
 * Adds a loot pool to chest loot tables as each table loads. Tables are chosen by the path of
 * their name. The pool can give a revert coin or a force coin, and only with a small chance.
 */
package com.lorsalia.patchnotes;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

/** Adds coins to vanilla chest loot. */
@EventBusSubscriber(modid = PatchNotes.MODID)
public final class CoinLoot {
    /**
     * The chance applies to the whole pool, so the 7:3 weights below give about 1.4% for a revert
     * coin and 0.6% for a force coin each time the table is rolled.
     */
    private static final float CHANCE = 0.02f; // per chest
    private CoinLoot() {}

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Only the path is checked, not the namespace, so a table under any namespace whose path
        // starts with "chests/" also matches.
        String path = event.getName().getPath();
        // Every "chests/" table except village chests.
        if (!path.startsWith("chests/") || path.startsWith("chests/village/")) return;

        // One roll, with weights 7 and 3, means that when the chance check passes, exactly one
        // coin drops: a revert coin 70% of the time and a force coin 30%.
        LootPool pool = LootPool.lootPool()
            .setRolls(ContextIntProviders.exactly(1))
            .add(LootItem.lootTableItem(PatchItems.REVERT_COIN.get()).setWeight(7))
            .add(LootItem.lootTableItem(PatchItems.FORCE_COIN.get()).setWeight(3))
            .when(LootItemRandomChanceCondition.randomChance(CHANCE))
            .build();
        event.getTable().addPool(pool);
    }
}
