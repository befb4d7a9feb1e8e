// Stand-in for the game (Minecraft): DamageTypeTags, only what Patch Notes calls.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final TagKey<DamageType> IS_FALL = TagKey.create(
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type")), Identifier.withDefaultNamespace("is_fall"));
}
