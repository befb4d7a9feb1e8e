// Stand-in for the game (Minecraft): ServerBossEvent, only what Patch Notes calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;

/** A boss bar shown to its players; prints "[bossbar] NAME (P%)" when a player is added or the name/progress changes. */
public class ServerBossEvent extends net.minecraft.world.BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    @Override public void setName(Component name) {
        boolean changed = !name.getString().equals(this.name.getString());
        super.setName(name);
        if (changed) show();
    }

    @Override public void setProgress(float progress) {
        boolean changed = progress != this.progress;
        super.setProgress(progress);
        if (changed) show();
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) show();
    }

    public void removePlayer(ServerPlayer player) { players.remove(player); }

    public void removeAllPlayers() { players.clear(); }

    /** Only a bar someone can see is printed. */
    private void show() {
        if (!players.isEmpty()) System.out.println("[bossbar] " + name.getString() + " (" + Math.round(progress * 100) + "%)");
    }
}
