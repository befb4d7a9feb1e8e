// Stand-in for the game (Minecraft): FluidTags, only what Patch Notes calls.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    public static final TagKey<Fluid> WATER = create("water");
    public static final TagKey<Fluid> LAVA = create("lava");

    private static TagKey<Fluid> create(String id) {
        return TagKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("fluid")), Identifier.withDefaultNamespace(id));
    }
}
