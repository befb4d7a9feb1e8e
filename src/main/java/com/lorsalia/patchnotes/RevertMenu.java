/*
 * Lists the patches still in force for the Revert Coin menu and carries out the revert the player
 * picks. payloadFor builds rows from the saved applied-patch list. doRevert checks the chosen
 * version again on the server, takes a coin through consumeCoin, then records the revert and
 * refreshes runtime state.
 */
package com.lorsalia.patchnotes;

import com.lorsalia.patchnotes.item.RevertCoinItem;
import com.lorsalia.patchnotes.net.OpenRevertPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Shared logic for the Revert Coin flow: builds the menu payload and
 * applies the chosen revert server-side.
 */
public final class RevertMenu {

    private RevertMenu() {}

    /** Build the menu payload listing everything still active (newest first). */
    public static OpenRevertPayload payloadFor(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        List<String> rows = new ArrayList<>();
        // Walks the list from its end. A patch is left out if it is already reverted or if every
        // one of its effects is of kind revert.
        for (int i = d.applied.size() - 1; i >= 0; i--) {
            AppliedPatch a = d.applied.get(i);
            if (d.revertedVersions.contains(a.minor())) continue;
            List<PatchEffect> real = a.effects().stream()
                    .filter(x -> !x.kind().equals("revert")).toList();
            if (real.isEmpty()) continue;
            String header = "v1." + a.minor() + "   ·   Day " + a.day();
            String body = PatchEngine.isRedacted(a.minor())
                    ? "[REDACTED]"
                    : PatchEngine.effectLine(real.get(0))
                        + (real.size() > 1 ? "   (+" + (real.size() - 1) + " more)" : "");
            // Rows are pipe-joined with the minor version first; for example, minor 7 on day 3
            // with three non-revert effects gives "7|v1.7   ·   Day 3|<first effect line>   (+2
            // more)".
            rows.add(a.minor() + "|" + header + "|" + body);
        }
        return new OpenRevertPayload(rows);
    }

    /** Apply a revert chosen in the menu (coin re-validated server-side). */
    public static void doRevert(ServerPlayer pl, int minor) {
        MinecraftServer server = pl.level().getServer();
        if (server == null) return;
        PatchNotesData d = PatchNotesData.get(server);
        // Unknown or already reverted versions are rejected before consumeCoin runs, so no coin is
        // taken for them.
        if (d.revertedVersions.contains(minor)
                || d.applied.stream().noneMatch(a -> a.minor() == minor)) return;
        if (!consumeCoin(pl)) {
            pl.sendSystemMessage(Component.literal("§cYou have no Revert Coin."), true);
            return;
        }
        // The version is recorded before rebuildRuntime runs, and the data is then marked dirty so
        // the revert is saved.
        d.revertedVersions.add(minor);
        PatchEngine.rebuildRuntime(server);
        d.setDirty();
        Clipboards.pushAll(server);
        server.getPlayerList().broadcastSystemMessage(Component.literal(
                "§e" + pl.getName().getString()
                        + " spent a Revert Coin to revoke §fPatch v1." + minor + "§e."), false);
    }

    /** Unlimited coins are free; otherwise drain one from anywhere in the inventory. */
    private static boolean consumeCoin(ServerPlayer pl) {
        Inventory inv = pl.getInventory();
        // Scans the whole inventory for an unlimited coin first, so one held anywhere is used at
        // no cost even if a normal coin sits in an earlier slot.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(PatchItems.REVERT_COIN.get()) && RevertCoinItem.isUnlimited(s)) return true;
        }
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(PatchItems.REVERT_COIN.get())) {
                // Only one item is removed from the first normal coin stack found;
                // broadcastChanges then sends the change to the client.
                s.shrink(1);
                pl.inventoryMenu.broadcastChanges();
                return true;
            }
        }
        return false;
    }
}
