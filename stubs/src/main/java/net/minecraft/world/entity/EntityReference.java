// Stand-in for the game (Minecraft): EntityReference, only what Patch Notes calls.
package net.minecraft.world.entity;

import java.util.UUID;

/** A reference to an entity by UUID, keeping the entity while it is at hand. */
public final class EntityReference<T> {
    private final UUID uuid;
    private final T entity;

    private EntityReference(UUID uuid, T entity) {
        this.uuid = uuid;
        this.entity = entity;
    }

    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID(), entity); }

    public UUID getUUID() { return uuid; }

    public T getEntity() { return entity; }
}
