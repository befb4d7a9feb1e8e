/*
 * Builds the data shown on the clipboard for one server and sends it to players. payloadFor reads
 * PatchNotesData and fills three line lists (current, active, history) plus a version label. It
 * also packs the client-rendered curated patches from PatchEngine.ACTIVE_CURATED into one int of
 * flags. Each line starts with a one-character prefix: '#' for headings, or '+', '-' or '~' from
 * mark. giveClipboard makes sure a player holds one clipboard item, and pushAll sends the
 * clipboard payload and the texture-swap payload to every online player.
 */
package com.lorsalia.patchnotes;

import com.lorsalia.patchnotes.net.ClipboardPayload;
import com.lorsalia.patchnotes.net.TextureSwapPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Builds the clipboard content and pushes it to players. */
public final class Clipboards {
    private Clipboards() {}

    /** Payload for a given server, without opening the clipboard. */
    public static ClipboardPayload payloadFor(MinecraftServer server) {
        return payloadFor(server, false);
    }

    public static ClipboardPayload payloadFor(MinecraftServer server, boolean open) {
        PatchNotesData d = PatchNotesData.get(server);
        int n = d.applied.size();
        // The label counts applied patches: chaos mode gives "chaos", no patches give "1.0", and
        // three applied patches give "1.3".
        String version = d.chaos ? "chaos" : n == 0 ? "1.0" : "1." + n;

        List<String> current = new ArrayList<>();
        List<String> active = new ArrayList<>();
        List<String> history = new ArrayList<>();

        if (d.chaos) {
            // In chaos mode ChaosEngine fills all three lists, and none of the normal-mode text
            // below is added.
            ChaosEngine.fillClipboard(server, current, active, history);
        } else if (n == 0) {
            current.add("#No patches yet.");
            current.add("#");
            current.add("#The game patches itself every 5 minutes. Each patch bundles one to three changes, and they stack for the rest of the world.");
            active.add("#Nothing active yet.");
            history.add("#No history yet.");
        } else {
            // Current: the latest patch
            AppliedPatch latest = d.applied.get(n - 1);
            // c picks singular or plural, so one effect reads "1 change" and two read "2 changes".
            int c = latest.effects().size();
            current.add("#Patch v" + latest.version() + "  •  " + c + (c == 1 ? " change" : " changes"));
            current.add("#");
            for (PatchEffect e : latest.effects()) {
                current.add(mark(latest, e));
            }

            // Active: everything not revoked, newest first
            for (int i = n - 1; i >= 0; i--) {
                // A patch whose minor number is in revertedVersions drops out of Active entirely.
                // Its own "revert" effects are skipped too, so the list shows only changes still
                // in force.
                AppliedPatch rel = d.applied.get(i);
                if (d.revertedVersions.contains(rel.minor())) continue;
                for (PatchEffect e : rel.effects()) {
                    if (e.kind().equals("revert")) continue;
                    active.add(mark(rel, e));
                }
            }
            // If every patch was revoked, Active would be empty, so a placeholder line is added
            // instead.
            if (active.isEmpty()) active.add("#Nothing active right now.");

            // History: newest first
            for (int i = n - 1; i >= 0; i--) {
                // History keeps revoked patches and tags them "[REVOKED]". A bare "#" line ends
                // each patch's block.
                AppliedPatch rel = d.applied.get(i);
                history.add("#v" + rel.version() + "   ·   Day " + rel.day()
                    + (d.revertedVersions.contains(rel.minor()) ? "   [REVOKED]" : ""));
                for (PatchEffect e : rel.effects()) history.add(mark(rel, e));
                history.add("#");
            }
        }
        // Bit flags for the client-rendered active curated patches
        int flags = 0;
        // Bits 0-5 are on/off flags, bits 8-13 and 14-19 hold the sun and moon scales, and bits
        // 20-26 hold the salt. For example, JEI_BLACKOUT plus CAVE_FOG alone gives 1 | 4 = 5.
        if (PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.JEI_BLACKOUT)) flags |= 1;
        if (PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.ACID_RAIN)) flags |= 2;
        if (PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.CAVE_FOG)) flags |= 4;
        if (PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.MONOCHROME)) flags |= 8;
        if (PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.SWAPPED_KEYS)) flags |= 16;
        if (PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.HITBOX_DEBUG)) flags |= 32;
        flags |= scaleIdx(CuratedPatch.SUN_SCALE) << 8;
        flags |= scaleIdx(CuratedPatch.MOON_SCALE) << 14;
        // Bits 20-26: Sound Swap salt, 7 bits (1-127; 0 = inactive).
        flags |= soundSwapSalt() << 20;
        // The open argument is passed straight into the payload; the one-argument overload always
        // sends false.
        return new ClipboardPayload(version, current, active, history, open, flags);
    }

    /** Quantised sun/moon scale for the flags word, 6 bits (0 = inactive). */
    private static int scaleIdx(CuratedPatch c) {
        // The amount is mapped linearly from the range 0.25–4.0 onto 0–63. For example, 1.0 gives
        // round(0.75 / 3.75 * 63) = round(12.6) = 13. The result is clamped to 1–63 so an active
        // patch never encodes as 0 and never spills into the next field.
        if (!PatchEngine.ACTIVE_CURATED.contains(c)) return 0;
        double s = PatchEngine.curatedAmount(c, 1.0);
        int idx = (int) Math.round((s - 0.25) / 3.75 * 63.0);
        return Math.max(1, Math.min(63, idx));
    }

    /** The active Sound Swap salt (1-127), or 0 when Sound Swap is inactive. */
    private static int soundSwapSalt() {
        // The amount is rounded and clamped to 1–127 so it fits in 7 bits and stays nonzero; an
        // amount of 200 becomes 127.
        if (!PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.SOUND_SWAP)) return 0;
        int salt = (int) Math.round(PatchEngine.curatedAmount(CuratedPatch.SOUND_SWAP, 1.0));
        return Math.max(1, Math.min(127, salt));
    }

    // Redacted patches hide the change itself
    private static String mark(AppliedPatch rel, PatchEffect e) {
        // Redaction is checked per patch through its minor number, so every effect of a redacted
        // patch shows the same placeholder.
        return PatchEngine.isRedacted(rel.minor()) ? "~[REDACTED]" : mark(e);
    }

    private static String mark(PatchEffect e) {
        int s = PatchEngine.sign(e);
        char c = s > 0 ? '+' : s < 0 ? '-' : '~';
        return c + PatchEngine.effectLine(e);
    }

    /** Gives a clipboard if the player doesn't already have one. */
    public static void giveClipboard(ServerPlayer pl) {
        Inventory inv = pl.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(PatchItems.CLIPBOARD.get())) return;
        }
        ItemStack stack = new ItemStack(PatchItems.CLIPBOARD.get());
        if (!inv.add(stack)) {
            pl.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    /** Sends fresh data to every connected player. */
    public static void pushAll(MinecraftServer server) {
        // Both payloads are built once and the same objects are sent to each player.
        ClipboardPayload payload = payloadFor(server);
        TextureSwapPayload swap = swapPayloadFor(server);
        for (ServerPlayer pl : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(pl, payload);
            PacketDistributor.sendToPlayer(pl, swap);
        }
    }

    /**
     * Copies the three texture-swap fields from the saved data with no changes.
     */
    public static TextureSwapPayload swapPayloadFor(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        return new TextureSwapPayload(d.textureSwapKind, d.textureSwapA, d.textureSwapB);
    }
}
