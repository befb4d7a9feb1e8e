// Stand-in for the game (Minecraft): DebugScreenEntryStatus, only what Patch Notes calls.
package net.minecraft.client.gui.components.debug;

public enum DebugScreenEntryStatus {
    ALWAYS_ON, IN_OVERLAY, NEVER
}
