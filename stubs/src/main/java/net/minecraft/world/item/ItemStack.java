// Stand-in for the game (Minecraft): ItemStack, only what Patch Notes calls.
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** An item, a count and the stack's components (starting as the item's defaults). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());

    /** Saves {id, count, components (the saved kinds that differ from the item's)}; empty is {}. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            Tag raw = new Dynamic<>(ops, input).convert(NbtOps.INSTANCE).getValue();
            // Never fails: anything that is not a compound decodes as EMPTY, where the game's
            // codec reports an error.
            return DataResult.success(Pair.of(raw instanceof CompoundTag tag ? load(tag) : EMPTY, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, save(stack)));
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, new HashMap<>(item.components)); }

    private static ItemStack load(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(tag.getStringOr("id", "air")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getIntOr("count", 1));
        CompoundTag comps = tag.getCompoundOrEmpty("components");
        for (DataComponentType<?> type : DataComponentType.SAVED) {
            if (comps.get(type.name) != null) stack.components.put(type, type.read(comps));
        }
        return stack.isEmpty() ? EMPTY : stack;
    }

    private static CompoundTag save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        if (stack.isEmpty()) return tag;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        tag.putInt("count", stack.count);
        CompoundTag comps = new CompoundTag();
        // Removed defaults are not recorded, and kinds outside SAVED are dropped; the game's codec
        // writes the whole component patch, removals included.
        stack.components.forEach((type, v) -> {
            if (DataComponentType.SAVED.contains(type) && !v.equals(stack.item.components.get(type))) type.write(comps, v);
        });
        tag.put("components", comps);
        return tag;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }

    public ItemStack copyWithCount(int n) {
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components));
    }

    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }

    /** Wears the stack by amount; at full damage it breaks (one item is used up). */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // entity and slot are ignored: Unbreaking and creative players do not spare the item, and
        // the entity is not told of a break, unlike the game.
        if (!isDamageableItem()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) shrink(1);
    }
}
