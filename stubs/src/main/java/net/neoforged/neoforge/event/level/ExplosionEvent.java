// Stand-in for NeoForge: ExplosionEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;

public abstract class ExplosionEvent extends net.neoforged.bus.api.Event {
    private final Level level;
    private final ServerExplosion explosion;

    protected ExplosionEvent(Level level, ServerExplosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() { return level; }

    public ServerExplosion getExplosion() { return explosion; }

    /** Before the explosion happens; cancelling stops it. */
    public static class Start extends ExplosionEvent implements net.neoforged.bus.api.ICancellableEvent {
        public Start(Level level, ServerExplosion explosion) { super(level, explosion); }
    }

    /** The blocks are known but not yet destroyed; removing positions spares them. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;

        public Detonate(Level level, ServerExplosion explosion, List<BlockPos> affectedBlocks) {
            super(level, explosion);
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() { return affectedBlocks; }
    }
}
