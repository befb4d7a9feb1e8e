// Stand-in for NeoForge: PlayerSetSpawnEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerSetSpawnEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final boolean forced;

    public PlayerSetSpawnEvent(Player player, boolean forced) {
        super(player);
        this.forced = forced;
    }

    public boolean isForced() { return forced; }
}
