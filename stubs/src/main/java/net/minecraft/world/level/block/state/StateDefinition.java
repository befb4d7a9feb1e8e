// Stand-in for the game (Minecraft): StateDefinition, only what Patch Notes calls.
package net.minecraft.world.level.block.state;

import java.util.List;

/** The state properties of a block, by name. */
public record StateDefinition(List<String> getProperties) {
}
