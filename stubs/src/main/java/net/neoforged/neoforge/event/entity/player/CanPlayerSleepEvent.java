// Stand-in for NeoForge: CanPlayerSleepEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class CanPlayerSleepEvent extends PlayerEvent {
    /** Why the player may not sleep; null when nothing stops them. */
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(Player player, Player.BedSleepingProblem problem) {
        super(player);
        this.problem = problem;
    }

    public Player.BedSleepingProblem getProblem() { return problem; }

    public void setProblem(Player.BedSleepingProblem problem) { this.problem = problem; }
}
