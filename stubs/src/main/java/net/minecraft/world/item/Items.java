// Stand-in for the game (Minecraft): Items, only what Patch Notes calls.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.equipment.Equippable;

/** Vanilla items, registered in BuiltInRegistries.ITEM under their vanilla ids. */
public final class Items {
    private Items() {}

    public static final Item AIR = item("air");
    /**
     * Dirt, bedrock, the barrier and the heads are plain items here, whereas in the game they are
     * block items tied to their blocks.
     */
    public static final Item DIRT = item("dirt");
    public static final Item BEDROCK = item("bedrock");
    public static final Item BARRIER = item("barrier");
    /**
     * The command block item here is not linked to the command block block, unlike the game's
     * block item for it.
     */
    public static final Item COMMAND_BLOCK = register("command_block", GameMasterBlockItem::new, new Item.Properties());
    public static final Item DEBUG_STICK = register("debug_stick", Item::new, new Item.Properties().stacksTo(1));
    public static final Item STICK = item("stick");
    public static final Item ARROW = item("arrow");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item GOLD_NUGGET = item("gold_nugget");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    public static final Item GUNPOWDER = item("gunpowder");
    public static final Item ENDER_PEARL = register("ender_pearl", Item::new, new Item.Properties().stacksTo(16));
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle");
    public static final Item APPLE = food("apple", 4, 2.4f);
    /**
     * The golden apple carries only its food values here; in the game it also has a rarity and
     * effects applied on eating.
     */
    public static final Item GOLDEN_APPLE = food("golden_apple", 4, 9.6f);
    public static final Item CARROT = food("carrot", 3, 3.6f);
    public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 14.4f);
    public static final Item SKELETON_SKULL = item("skeleton_skull");
    public static final Item WITHER_SKELETON_SKULL = item("wither_skeleton_skull");
    public static final Item ZOMBIE_HEAD = item("zombie_head");
    public static final Item CREEPER_HEAD = item("creeper_head");
    public static final Item PIGLIN_HEAD = item("piglin_head");
    public static final Item DRAGON_HEAD = item("dragon_head");
    public static final Item LEATHER_HELMET = armor("leather_helmet", 55);
    public static final Item LEATHER_CHESTPLATE = armor("leather_chestplate", 80);
    public static final Item LEATHER_LEGGINGS = armor("leather_leggings", 75);
    public static final Item LEATHER_BOOTS = armor("leather_boots", 65);
    public static final Item GOLDEN_HELMET = armor("golden_helmet", 77);
    public static final Item GOLDEN_CHESTPLATE = armor("golden_chestplate", 112);
    public static final Item GOLDEN_LEGGINGS = armor("golden_leggings", 105);
    public static final Item GOLDEN_BOOTS = armor("golden_boots", 91);
    public static final Item CHAINMAIL_HELMET = armor("chainmail_helmet", 165);
    public static final Item CHAINMAIL_CHESTPLATE = armor("chainmail_chestplate", 240);
    public static final Item CHAINMAIL_LEGGINGS = armor("chainmail_leggings", 225);
    public static final Item CHAINMAIL_BOOTS = armor("chainmail_boots", 195);
    public static final Item IRON_HELMET = armor("iron_helmet", 165);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", 240);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", 225);
    public static final Item IRON_BOOTS = armor("iron_boots", 195);
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = armor("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", 429);

    private static Item item(String name) { return register(name, Item::new, new Item.Properties()); }

    private static Item food(String name, int nutrition, float saturation) {
        return register(name, Item::new, new Item.Properties().food(new FoodProperties(nutrition, saturation)));
    }

    private static Item armor(String name, int durability) {
        // Armor gets only a durability and an empty equippable component here, while the game's
        // armor also sets a slot, defense and toughness attributes and a repair material.
        return register(name, Item::new,
                new Item.Properties().durability(durability).component(DataComponents.EQUIPPABLE, new Equippable()));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties p) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, name, factory.apply(p.setId(key)));
    }
}
