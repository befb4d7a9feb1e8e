// Stand-in for the game (Minecraft): EnvironmentAttribute, only what Patch Notes calls.
package net.minecraft.world.attribute;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;

/** An attribute of the surroundings, worked out from the level. */
public record EnvironmentAttribute<T>(Function<ServerLevel, T> compute) {
}
