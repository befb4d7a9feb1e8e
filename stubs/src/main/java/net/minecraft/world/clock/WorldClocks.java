// Stand-in for the game (Minecraft): WorldClocks, only what Patch Notes calls.
package net.minecraft.world.clock;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class WorldClocks {
    private WorldClocks() {}

    public static final ResourceKey<WorldClock> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("world_clock")), Identifier.withDefaultNamespace("overworld"));
}
