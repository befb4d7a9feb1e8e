// Stand-in for NeoForge: AttackEntityEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class AttackEntityEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    public AttackEntityEvent(Player player) { super(player); }
}
