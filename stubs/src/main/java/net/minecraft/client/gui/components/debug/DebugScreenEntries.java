// Stand-in for the game (Minecraft): DebugScreenEntries, only what Patch Notes calls.
package net.minecraft.client.gui.components.debug;

import net.minecraft.resources.Identifier;

public final class DebugScreenEntries {
    private DebugScreenEntries() {}

    public static final Identifier ENTITY_HITBOXES = Identifier.withDefaultNamespace("entity_hitboxes");
}
