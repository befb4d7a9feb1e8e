// Stand-in for the game (Minecraft): DataComponents, only what Patch Notes calls.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data",
            (t, v) -> t.put("custom_data", v.copyTag()), t -> CustomData.of(t.getCompoundOrEmpty("custom_data")));
    // Saved as plain text: the style of a custom name is not kept.
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name",
            (t, v) -> t.putString("custom_name", v.getString()), t -> Component.literal(t.getStringOr("custom_name", "")));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = intType("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = intType("max_damage");
    public static final DataComponentType<Integer> DAMAGE = intType("damage");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>(
            "enchantment_glint_override", (t, v) -> t.putBoolean("enchantment_glint_override", v),
            t -> t.getBooleanOr("enchantment_glint_override", false));
    /**
     * Only the potion id is kept; custom colour and effects, which the game also saves, are
     * dropped.
     */
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>("potion_contents",
            (t, v) -> t.putString("potion_contents", v.potion().getRegisteredName()),
            t -> BuiltInRegistries.POTION.get(Identifier.parse(t.getStringOr("potion_contents", "water")))
                    .map(PotionContents::new).orElse(null));
    // Enchantments live in the world's registry, so they are not saved with a stack here.
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments", null, null);
    /**
     * Food, equippable and tool values are not saved with a stack here, though the game persists
     * all three.
     */
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food", null, null);
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable", null, null);
    public static final DataComponentType<Tool> TOOL = new DataComponentType<>("tool", null, null);

    private static DataComponentType<Integer> intType(String name) {
        return new DataComponentType<>(name, (t, v) -> t.putInt(name, v), t -> t.getIntOr(name, 0));
    }
}
