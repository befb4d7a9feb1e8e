// Stand-in for the game (Minecraft): DebugScreenEntryList, only what Patch Notes calls.
package net.minecraft.client.gui.components.debug;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class DebugScreenEntryList {
    private final Map<Identifier, DebugScreenEntryStatus> statuses = new HashMap<>();
    /** Whether the F3 overlay is open (IN_OVERLAY entries show only then). */
    public boolean overlayVisible;

    public DebugScreenEntryStatus getStatus(Identifier entry) {
        return statuses.getOrDefault(entry, DebugScreenEntryStatus.NEVER);
    }

    public void setStatus(Identifier entry, DebugScreenEntryStatus status) {
        statuses.put(entry, status);
    }

    public boolean isCurrentlyEnabled(Identifier entry) {
        DebugScreenEntryStatus s = getStatus(entry);
        return s == DebugScreenEntryStatus.ALWAYS_ON || s == DebugScreenEntryStatus.IN_OVERLAY && overlayVisible;
    }
}
