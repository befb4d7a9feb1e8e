/*
 * Runs the server side of the Force Coin menu. offerChoices rolls up to three distinct effects
 * through PatchEngine, stores them for the player and sends them as rows in an OpenForcePayload.
 * Later, choose takes the option index back, removes the stored list, spends one Force Coin and
 * enacts the chosen effect for the whole server. The shared PENDING map links the two calls, so
 * choose does nothing unless offerChoices ran first for that player.
 */
package com.lorsalia.patchnotes;

import com.lorsalia.patchnotes.net.OpenForcePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side: picks up to three random changes and enacts the one the player spends a coin on. */
public final class ForceMenu {
    private ForceMenu() {}

    // Each player's current choices, keyed to their id.
    private static final Map<UUID, List<PatchEffect>> PENDING = new HashMap<>();

    /** Rolls up to three options and opens the menu. */
    public static void offerChoices(ServerPlayer pl) {
        // A null server makes the method return before rolling anything.
        MinecraftServer server = pl.level().getServer();
        if (server == null) return;
        PatchNotesData d = PatchNotesData.get(server);

        if (d.chaos) {
            pl.sendSystemMessage(Component.literal("§7The coins are inert in chaos mode."), true);
            return;
        }

        RandomSource rnd = pl.level().getRandom();
        List<PatchEffect> options = new ArrayList<>();
        // Up to 60 rolls are tried to collect three options. Null results, "revert" effects and
        // any effect sharing kind and id with an existing option are skipped, so fewer than three
        // may come back.
        for (int i = 0; i < 60 && options.size() < 3; i++) {
            PatchEffect e = PatchEngine.rollEffect(rnd, options, d, 0);
            if (e == null || e.kind().equals("revert")) continue;
            if (options.stream().anyMatch(x -> x.sameTarget(e))) continue;
            options.add(e);
        }
        if (options.isEmpty()) {
            pl.sendSystemMessage(Component.literal("§7The Committee has nothing to offer right now."), true);
            return;
        }

        // The new list replaces any earlier offer for the same player. Each row is "index|mark",
        // for example "0|+..." for the first option.
        PENDING.put(pl.getUUID(), options);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) rows.add(i + "|" + mark(options.get(i)));
        PacketDistributor.sendToPlayer(pl, new OpenForcePayload(rows));
    }

    /** Consumes a coin and enacts option {@code index}. */
    public static void choose(ServerPlayer pl, int index) {
        // The offer is removed before any checks, so each offer can be used at most once. An
        // invalid index or a missing coin still throws it away.
        List<PatchEffect> options = PENDING.remove(pl.getUUID());
        if (options == null || index < 0 || index >= options.size()) return;
        MinecraftServer server = pl.level().getServer();
        if (server == null) return;

        // The coin is spent before the patch is forced; if no coin is found, nothing is enacted.
        if (!consumeCoin(pl)) {
            pl.sendSystemMessage(Component.literal("§cYou have no Force Coin."), true);
            return;
        }
        PatchEffect chosen = options.get(index);
        PatchEngine.forcePatch(server, chosen);
        server.getPlayerList().broadcastSystemMessage(Component.literal("§e"
            + pl.getName().getString() + " spent a Force Coin to enact §f"
            + PatchEngine.effectLine(chosen)), false);
    }

    private static String mark(PatchEffect e) {
        int s = PatchEngine.sign(e);
        char c = s > 0 ? '+' : s < 0 ? '-' : '~';
        return c + PatchEngine.effectLine(e);
    }

    /**
     * Takes one coin from the first matching slot in slot order and reports whether one was found.
     */
    private static boolean consumeCoin(ServerPlayer pl) {
        Inventory inv = pl.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(PatchItems.FORCE_COIN.get())) {
                s.shrink(1);
                // broadcastChanges pushes the shrunken stack to the player's open inventory view.
                pl.inventoryMenu.broadcastChanges();
                return true;
            }
        }
        return false;
    }
}
