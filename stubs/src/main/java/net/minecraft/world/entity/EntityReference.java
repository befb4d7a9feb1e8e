// Stand-in for the game (Minecraft): EntityReference, only what Patch Notes calls.
package net.minecraft.world.entity;

/** A reference to an entity; nothing here follows it. */
public final class EntityReference<T> {
    private EntityReference() {}

    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(); }
}
