// Stand-in for the game (Minecraft): BlockState, only what Patch Notes calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/** A block's one state (property values are not modelled). */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean isAir() { return block == Blocks.AIR || block == Blocks.CAVE_AIR || block == Blocks.VOID_AIR; }

    public FluidState getFluidState() { return block.fluidState(); }

    public float getDestroySpeed(LevelAccessor level, BlockPos pos) { return block.defaultDestroyTime(); }

    public boolean canBeReplaced() { return isAir() || !getFluidState().isEmpty(); }

    /** Flowers need grass below; everything else stays anywhere. */
    public boolean canSurvive(LevelAccessor level, BlockPos pos) {
        return block != Blocks.WITHER_ROSE
                || level.getBlockState(new BlockPos(pos.getX(), pos.getY() - 1, pos.getZ())).is(Blocks.GRASS_BLOCK);
    }

    @Override public String toString() { return block.toString(); }
}
