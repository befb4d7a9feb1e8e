// Stand-in for NeoForge: LevelTickEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;

public abstract class LevelTickEvent extends net.neoforged.bus.api.Event {
    private final Level level;

    protected LevelTickEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    public static class Post extends LevelTickEvent {
        public Post(Level level) { super(level); }
    }
}
