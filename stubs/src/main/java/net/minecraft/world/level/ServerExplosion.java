// Stand-in for the game (Minecraft): ServerExplosion, only what Patch Notes calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class ServerExplosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final Level.ExplosionInteraction interaction;

    public ServerExplosion(Level level, Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    public Level level() { return level; }

    public Entity getDirectSourceEntity() { return source; }

    public float radius() { return radius; }

    /** Posts Start (cancellable), then breaks the breakable blocks within the radius that Detonate leaves listed. */
    public void explode() {
        if (NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(level, this)).isCanceled()) return;
        List<BlockPos> blocks = affectedBlocks();
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, blocks));
        level.log.add("explosion " + radius + " at " + x + " " + y + " " + z);
        // Blocks are removed without drops, and no entity is damaged or knocked back, unlike the
        // game.
        for (BlockPos pos : blocks) level.removeBlock(pos, false);
    }

    private List<BlockPos> affectedBlocks() {
        List<BlockPos> out = new ArrayList<>();
        boolean breaks = switch (interaction) {
            case NONE, TRIGGER -> false;
            case MOB -> !(level instanceof ServerLevel sl) || sl.getGameRules().get(GameRules.MOB_GRIEFING);
            default -> true;
        };
        if (!breaks) return out;
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    // Every breakable block inside the sphere is taken, with no regard to blast
                    // resistance; the game casts rays that lose strength through resistant blocks.
                    if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                    BlockPos pos = new BlockPos((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
                    BlockState st = level.getBlockState(pos);
                    if (!st.isAir() && st.getDestroySpeed(level, pos) >= 0) out.add(pos);
                }
        return out;
    }
}
