// Stand-in for the game (Minecraft): AbstractFurnaceBlockEntity, only what Patch Notes calls.
package net.minecraft.world.level.block.entity;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Slots: 0 input, 1 fuel, 2 result. Fuel is not modelled: each tick smelts one input that has a result. */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    /**
     * Only these four pairs smelt here; Minecraft looks recipes up in the recipe manager.
     */
    private static final Map<String, String> SMELTING = Map.of(
            "raw_iron", "iron_ingot", "raw_gold", "gold_ingot", "sand", "glass", "beef", "cooked_beef");

    public final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * Minecraft also waits a cooking time, 200 ticks per item in a plain furnace, which this stub
     * skips.
     */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        ItemStack input = furnace.items.get(0);
        if (input.isEmpty()) return;
        String out = SMELTING.get(BuiltInRegistries.ITEM.getKey(input.getItem()).getPath());
        Item item = out == null ? null : BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(out));
        if (item == null) return;
        ItemStack result = new ItemStack(item);
        ItemStack slot = furnace.items.get(2);
        if (slot.isEmpty() || ItemStack.isSameItemSameComponents(slot, result) && slot.getCount() < slot.getMaxStackSize()) {
            burn(furnace.items, input, result);
        }
    }

    /** Moves one input into the result slot as the result. */
    private static void burn(NonNullList<ItemStack> items, ItemStack input, ItemStack result) {
        ItemStack slot = items.get(2);
        if (slot.isEmpty()) items.set(2, result.copy());
        else slot.grow(result.getCount());
        input.shrink(1);
    }
}
