// Stand-in for the game (Minecraft): DamageSource, only what Patch Notes calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A kind of damage and the entity that caused it (null for none). */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity entity;

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }

    /** The one tag the mod asks about: falls. */
    public boolean is(TagKey<DamageType> tag) { return tag == DamageTypeTags.IS_FALL && is(DamageTypes.FALL); }

    @Override public String toString() { return "DamageSource(" + type.identifier() + ")"; }
}
