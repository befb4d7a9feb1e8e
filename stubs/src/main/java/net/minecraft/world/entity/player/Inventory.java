// Stand-in for the game (Minecraft): Inventory, only what Patch Notes calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 the hotbar), 36-39 feet/legs/chest/head, 40 offhand; equipment lives on the player. */
public class Inventory implements net.minecraft.world.Container {
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST,
            EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }

    @Override public int getContainerSize() { return items.size() + EQUIPMENT.length; }

    @Override public ItemStack getItem(int slot) { return slot < items.size() ? items.get(slot) : player.getItemBySlot(EQUIPMENT[slot - items.size()]); }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else player.setItemSlot(EQUIPMENT[slot - items.size()], stack);
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { selected = slot; }

    public ItemStack getSelectedItem() { return items.get(selected); }

    /** Tops up matching stacks in the main slots, then fills empty ones; the stack shrinks by what went in.
     *  True when some of it went in. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack s = items.get(i);
                boolean fits = pass == 0 ? !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) : s.isEmpty();
                if (!fits) continue;
                int n = Math.min(stack.getCount(), stack.getMaxStackSize() - s.getCount());
                if (n <= 0) continue;
                if (pass == 0) s.grow(n);
                else items.set(i, stack.copyWithCount(n));
                stack.shrink(n);
            }
        }
        return stack.getCount() < before;
    }
}
