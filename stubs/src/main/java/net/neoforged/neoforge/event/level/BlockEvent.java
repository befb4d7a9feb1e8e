// Stand-in for NeoForge: BlockEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEvent extends net.neoforged.bus.api.Event {
    private final LevelAccessor level;
    /**
     * No block state here, unlike NeoForge's BlockEvent, which offers getState.
     */
    private final BlockPos pos;

    protected BlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    /** An entity placed a block. */
    public static class EntityPlaceEvent extends BlockEvent implements net.neoforged.bus.api.ICancellableEvent {
        private final BlockState placedBlock;
        private final Entity entity;

        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placedBlock, Entity entity) {
            super(level, pos);
            this.placedBlock = placedBlock;
            this.entity = entity;
        }

        public BlockState getPlacedBlock() { return placedBlock; }

        public Entity getEntity() { return entity; }
    }
}
