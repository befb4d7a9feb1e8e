package com.lorsalia.patchnotes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;

/**
 * Twitch "Stream Vote" orchestration: picks candidate effects, shows them in
 * chat, tallies votes arriving from the IRC client, and applies the winner.
 * Votes land via onChatMessage on the IRC worker thread, hence the volatile
 * flag/candidates and the concurrent ballot map.
 */
public final class TwitchVote {
    private TwitchVote() {}

    /**
     * Drives the IRC connection from config: connect when the twitch stream is
     * enabled, (re)connect when the channel changes, disconnect when disabled.
     */
    public static void syncConnection(MinecraftServer server) {
        // A blank channel counts as disabled, so it disconnects rather than joining an empty
        // channel.
        boolean wantConnected = Config.TWITCH_ENABLED.get() && !Config.TWITCH_CHANNEL.get().isBlank();
        String channel = Config.TWITCH_CHANNEL.get().trim();
        // Case is ignored because the client lowercases the channel, so "Foo" to "foo" causes no
        // reconnect. A null connectedChannel never matches, so the first enabled call always
        // connects.
        if (wantConnected && !channel.equalsIgnoreCase(connectedChannel)) {
            connectedChannel = channel;
            TwitchIrcClient.start(channel, TwitchVote::onChatMessage);
        } else if (!wantConnected && connectedChannel != null) {
            connectedChannel = null;
            voting = false;
            TwitchIrcClient.stop();
        }
    }

    /** Always close the IRC socket and reset flags. */
    public static void shutdown() {
        connectedChannel = null;
        voting = false;
        TwitchIrcClient.stop();
    }

    private static volatile boolean voting = false;
    private static volatile List<PatchEffect> candidates = List.of();
    private static final Map<String, Integer> ballots = new ConcurrentHashMap<>();

    /**
     * Channel as last handed to the client, trimmed; null while disconnected.
     */
    private static String connectedChannel = null;

    public static boolean isVoting() {
        return voting;
    }

    /** Build candidates (deduped by target, no reverts) and open the vote. */
    public static void startVote(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        RandomSource rnd = server.overworld().getRandom();
        int n = Config.VOTE_CANDIDATES.get();
        List<PatchEffect> options = new ArrayList<>();
        // Caps rolling at n*20 tries, e.g. 60 for n = 3, so the vote may open with fewer than n
        // options.
        for (int i = 0; i < n * 20 && options.size() < n; i++) {
            PatchEffect e = PatchEngine.rollEffect(rnd, options, d, 0);
            if (e != null && !e.kind().equals("revert") && options.stream().noneMatch(x -> x.sameTarget(e))) {
                options.add(e);
            }
        }
        // If nothing survived the filters, no vote opens and the voting flag is left as it was.
        if (options.isEmpty()) return;
        // Candidates and the cleared ballots are in place before voting turns true, so a vote
        // arriving the moment it opens is range-checked against the new list.
        candidates = options;
        ballots.clear();
        voting = true;

        server.getPlayerList().broadcastSystemMessage(
            Component.literal("§5§lTwitch chat is voting on the next patch! §r§7Type a number in chat:"), false);
        for (int i = 0; i < options.size(); i++) {
            int s = PatchEngine.sign(options.get(i));
            String prefix = s > 0 ? "§a+" : s < 0 ? "§c-" : "§7~";
            server.getPlayerList().broadcastSystemMessage(
                Component.literal("§5 " + (i + 1) + ") " + prefix + " §r§7" + PatchEngine.effectLine(options.get(i))), false);
        }
        server.getPlayerList().broadcastSystemMessage(
            Component.literal("§5Voting closes in " + Config.VOTE_WINDOW_SECONDS.get() + "s."), false);
    }

    /** Close the vote, tally ballots, apply the winner, broadcast the result. */
    public static void resolveVote(MinecraftServer server) {
        // Makes a second resolve, or one after a cancel, a no-op.
        if (!voting) return;
        voting = false;
        List<PatchEffect> options = candidates;
        candidates = List.of();
        int[] tally = new int[options.size()];
        // One entry per lowercased user, so each viewer counts once, with their latest choice.
        for (int choice : ballots.values()) {
            if (choice >= 1 && choice <= options.size()) tally[choice - 1]++;
        }
        ballots.clear();
        RandomSource rnd = server.overworld().getRandom();
        // Starting at -1 means index 0 always seeds the tie list. With no votes every option ties
        // at 0 and one is picked at random. Tally [2,0,2] gives tied {0,2}.
        int best = -1;
        List<Integer> tied = new ArrayList<>();
        for (int i = 0; i < tally.length; i++) {
            if (tally[i] > best) {
                best = tally[i];
                tied.clear();
                tied.add(i);
            } else if (tally[i] == best) {
                tied.add(i);
            }
        }
        // tied is never empty here, since startVote opens a vote only with at least one option.
        int winner = tied.get(rnd.nextInt(tied.size()));
        PatchEffect chosen = options.get(winner);
        PatchEngine.forcePatch(server, chosen, "chat vote");
        PatchEngine.maybeDropCoin(server, PatchNotesData.get(server), rnd);

        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < tally.length; i++) counts.append(i > 0 ? "  " : "").append(i + 1).append(": ").append(tally[i]);
        server.getPlayerList().broadcastSystemMessage(
            Component.literal("§5Chat voted for §r§f#" + (winner + 1) + " §7(" + counts + " votes)"), false);
    }

    // ---- chaos vote — text options, same ballot machinery ----

    /** Open a vote over arbitrary numbered chat options (index 0..n-1). */
    public static void startChaosVote(MinecraftServer server, List<String> lines) {
        List<PatchEffect> placeholders = new ArrayList<>();
        // Placeholders only carry the option count, so onChatMessage's range check works
        // unchanged.
        for (int i = 0; i < lines.size(); i++) placeholders.add(new PatchEffect("chaos", String.valueOf(i), 0.0));
        candidates = placeholders;
        ballots.clear();
        voting = true;
        PlayerList pm = server.getPlayerList();
        pm.broadcastSystemMessage(Component.literal("§5§lChat is voting on the next chaos effect! §r§7Type a number in chat:"), false);
        for (int i = 0; i < lines.size(); i++)
            pm.broadcastSystemMessage(Component.literal("§5 " + (i + 1) + ") §r§7" + lines.get(i)), false);
        // This window text is fixed at 10 s and does not read the configured vote window.
        pm.broadcastSystemMessage(Component.literal("§5Voting closes in 10s."), false);
    }

    /** Close a chaos vote; returns the winning option index (0..n-1), tie → random. */
    public static int resolveChaosVote(MinecraftServer server) {
        // There is no voting check here; called with no vote open, n is 0.
        voting = false;
        int n = candidates.size();
        candidates = List.of();
        // The array has at least one slot so it is valid when n is 0. tied then stays empty and
        // the winner falls back to 0.
        int[] tally = new int[Math.max(n, 1)];
        for (int c : ballots.values()) if (c >= 1 && c <= n) tally[c - 1]++;
        ballots.clear();
        int best = -1;
        List<Integer> tied = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (tally[i] > best) { best = tally[i]; tied.clear(); tied.add(i); }
            else if (tally[i] == best) tied.add(i);
        }
        int winner = tied.isEmpty() ? 0 : tied.get(server.overworld().getRandom().nextInt(tied.size()));
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < n; i++) counts.append(i > 0 ? "  " : "").append(i + 1).append(": ").append(tally[i]);
        server.getPlayerList().broadcastSystemMessage(
            Component.literal("§5Chat voted for §r§f#" + (winner + 1) + " §7(" + counts + " votes)"), false);
        return winner;
    }

    /** Abort without applying anything. */
    public static void cancelVote() {
        voting = false;
        candidates = List.of();
        ballots.clear();
    }

    /** IRC worker thread — record the viewer's latest valid vote. */
    private static void onChatMessage(String user, String message) {
        if (!voting) return;
        // The list is read once so the range check uses a single list even if a new vote swaps it
        // meanwhile.
        List<PatchEffect> current = candidates;
        try {
            int choice = Integer.parseInt(message.trim());
            // put replaces an earlier ballot, so a viewer may change their vote. The input is
            // trimmed, so "2 " and "+2" both count as 2.
            if (choice >= 1 && choice <= current.size()) ballots.put(user.toLowerCase(), choice);
        } catch (NumberFormatException ignored) {
            // not a vote — chat is otherwise ignored entirely
        }
    }
}
