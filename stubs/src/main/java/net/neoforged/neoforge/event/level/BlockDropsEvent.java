// Stand-in for NeoForge: BlockDropsEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * NeoForge's event also carries the block entity, breaker, tool and dropped experience, none of
 * which this stub holds.
 */
public class BlockDropsEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    private final ServerLevel level;
    private final BlockPos pos;
    private final BlockState state;
    private final List<ItemEntity> drops;

    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, List<ItemEntity> drops) {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.drops = drops;
    }

    public ServerLevel getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    public List<ItemEntity> getDrops() { return drops; }
}
