// Stand-in for the game (Minecraft): EnvironmentAttributeSystem, only what Patch Notes calls.
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public record EnvironmentAttributeSystem(ServerLevel level) {
    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) { return attribute.compute().apply(level); }
}
