// Stand-in for the game (Minecraft): DamageTypes, only what Patch Notes calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));
    /**
     * Only these four of the game's damage types get keys here.
     */
    ResourceKey<DamageType> DROWN = key("drown");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> THORNS = key("thorns");

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(id)); }
}
