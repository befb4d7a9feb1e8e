// Stand-in for the game (Minecraft): BuiltInRegistries, only what Patch Notes calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;

/**
 * The game's registries. Each holder class of vanilla entries (Blocks, Items, MobEffects, EntityTypes,
 * Attributes, VillagerProfession, SoundEvents, Potions) registers into these when it loads; loading this
 * class loads them all, so a registry is full as soon as it is used.
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<net.minecraft.world.item.Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE);
    public static final Registry<net.minecraft.world.entity.npc.villager.VillagerProfession> VILLAGER_PROFESSION =
            new Registry<>(Registries.VILLAGER_PROFESSION);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = new Registry<>(Registries.POTION);

    static {
        for (String holder : new String[] {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.EntityTypes",
                "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.entity.npc.villager.VillagerProfession", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.world.item.alchemy.Potions"}) {
            try {
                Class.forName(holder, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
