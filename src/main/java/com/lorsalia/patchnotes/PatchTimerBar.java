/*
 * Shows each opted-in player a boss bar counting down to the next patch, with bars kept in a
 * concurrent map keyed by player UUID. toggle adds or removes a player's bar, tick rewrites the
 * name and fill of every bar from the shared tick counter, and logging out drops the player's
 * entry.
 */
package com.lorsalia.patchnotes;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "patchnotes")
public final class PatchTimerBar {

    private PatchTimerBar() {}

    private static final Map<UUID, ServerBossEvent> BARS = new ConcurrentHashMap<>();

    /** Toggle the bar for a player. Returns true if the bar is now shown. */
    public static boolean toggle(ServerPlayer pl) {
        // Removing first also serves as the check: an existing bar means the call hides it. The
        // bar may hold the player object from before a respawn, so it drops whoever it holds.
        ServerBossEvent existing = BARS.remove(pl.getUUID());
        if (existing != null) {
            existing.removeAllPlayers();
            return false;
        }
        // Each bar gets a fresh random id of its own, separate from the player's UUID used as the
        // map key.
        ServerBossEvent bar = new ServerBossEvent(UUID.randomUUID(),
                Component.literal("Next patch"),
                BossEvent.BossBarColor.PURPLE,
                BossEvent.BossBarOverlay.PROGRESS);
        bar.addPlayer(pl);
        BARS.put(pl.getUUID(), bar);
        return true;
    }

    public static void tick(MinecraftServer server, PatchNotesData d) {
        if (BARS.isEmpty()) return;
        int interval = PatchEngine.effectiveIntervalTicks();
        BARS.forEach((id, bar) -> {
            ServerPlayer pl = server.getPlayerList().getPlayer(id);
            // A player not found in the player list is skipped, so their bar keeps its last text.
            if (pl == null) return;
            if (!d.running) {
                bar.setName(Component.literal("§6[Patch Notes] §rpaused"));
                bar.setProgress(0f);
                return;
            }
            // Clamped so a counter past the interval shows 0:00. With an interval of 12000 and a
            // tickCounter of 3000, remaining is 9000 ticks, or 450 seconds at 20 ticks per second;
            // this shows as 7:30 with the bar 0.75 full, and the bar empties as the patch nears.
            int remaining = Math.max(0, interval - d.tickCounter);
            int seconds = remaining / 20;
            bar.setName(Component.literal(
                    String.format("§6[Patch Notes] §rNext patch in %d:%02d",
                            seconds / 60, seconds % 60)));
            // An interval of zero would divide by zero, so in that case the bar is shown empty.
            bar.setProgress(interval == 0 ? 0f : Math.min(1f, (float) remaining / interval));
        });
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer pl) BARS.remove(pl.getUUID());
    }
}
