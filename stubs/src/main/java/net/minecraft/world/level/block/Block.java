// Stand-in for the game (Minecraft): Block, only what Patch Notes calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final float destroySpeed;
    private final FluidState fluid;
    private final StateDefinition stateDefinition;
    private final BlockState defaultState = new BlockState(this);

    /** destroySpeed below 0 means unbreakable; properties are the names of the block's state properties. */
    public Block(float destroySpeed, FluidState fluid, String... properties) {
        this.destroySpeed = destroySpeed;
        this.fluid = fluid;
        this.stateDefinition = new StateDefinition(List.of(properties));
    }

    public BlockState defaultBlockState() { return defaultState; }

    public StateDefinition getStateDefinition() { return stateDefinition; }

    public float defaultDestroyTime() { return destroySpeed; }

    public FluidState fluidState() { return fluid; }

    public Item asItem() {
        return BuiltInRegistries.ITEM.getOptional(BuiltInRegistries.BLOCK.getKey(this)).orElse(Items.AIR);
    }

    /** Drops the stack as an item entity in the middle of the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
