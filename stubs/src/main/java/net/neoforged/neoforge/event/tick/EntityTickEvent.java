// Stand-in for NeoForge: EntityTickEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;

public abstract class EntityTickEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    protected EntityTickEvent(Entity entity) { super(entity); }

    public static class Post extends EntityTickEvent {
        public Post(Entity entity) { super(entity); }
    }
}
