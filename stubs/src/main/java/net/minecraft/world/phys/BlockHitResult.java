// Stand-in for the game (Minecraft): BlockHitResult, only what Patch Notes calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) {
        super(location);
        this.direction = direction;
    }

    @Override public Type getType() { return Type.BLOCK; }

    public Direction getDirection() { return direction; }
}
