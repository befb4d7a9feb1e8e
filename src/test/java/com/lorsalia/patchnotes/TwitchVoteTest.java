package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import twitchchat.ChatServer;

/** Votes typed into the stand-in chat server, which the mod reaches at the Twitch chat host (see pom.xml's argLine). */
class TwitchVoteTest extends GameFixture {
    static final List<String> SETTINGS = List.of("twitch.enabled", "twitch.channel", "twitch.voteWindowSeconds",
            "schedule.intervalMinutes", "chaos.intervalSeconds");
    ChatServer chat;

    @BeforeEach
    void chatServer() throws Exception {
        chat = new ChatServer(Path.of(System.getProperty("javax.net.ssl.trustStore")), 60_000);
        Config.SPEC.set("twitch.enabled", true);
        Config.SPEC.set("twitch.channel", "Lorsalia");
        Config.SPEC.set("twitch.voteWindowSeconds", 10);
        Config.SPEC.set("schedule.intervalMinutes", 1);
        Config.SPEC.set("chaos.intervalSeconds", 15);
    }

    @AfterEach
    void closeChat() throws Exception {
        TwitchVote.shutdown();
        chat.close();
        SETTINGS.forEach(p -> Config.SPEC.set(p, null));
    }

    /** Joins on the 200th tick (the connection sync), so the messages are relayed into the open vote. */
    private void joinAndSay(String... lines) throws Exception {
        assertEquals("lorsalia", chat.awaitJoin(10_000));
        for (String l : lines) chat.say(l.split(" ", 2)[0], l.split(" ", 2)[1]);
        assertTrue(chat.pingAll(10_000), "the mod answers the PING after reading every message");
    }

    /** The numbered option's text, as the vote printed it. */
    private static String option(String printed, int n) {
        String line = printed.lines().filter(l -> l.contains(" " + n + ") ")).findFirst().orElseThrow();
        return line.substring(line.lastIndexOf("§7") + 2);
    }

    /** A patch is due every 1200 ticks; with a 10 s window the vote opens at tick 1000. Returns what the close prints. */
    private String normalVote(int winner, String... lines) throws Exception {
        game.command("patchnotes start");
        game.tick(999);
        assertFalse(printed().contains("voting"));
        game.tick(1);
        String open = printed();
        assertTrue(open.contains("Twitch chat is voting on the next patch!") && open.contains(" 3) "), open);
        joinAndSay(lines);
        game.tick(200);
        String close = printed();
        PatchEffect won = data().applied.get(data().applied.size() - 1).effects().get(0);
        assertEquals(option(open, winner), PatchEngine.effectLine(won));
        assertTrue(close.contains("(chat vote) ==") && close.contains(option(open, winner)), close);
        return close;
    }

    @Test
    void chatPicksTheNormalPatchWithEachViewersLatestNumber() throws Exception {
        String close = normalVote(3, "ann 1", "bob 3", "ann 3", "cid 2");
        assertTrue(close.contains("Chat voted for §r§f#3 §7(1: 0  2: 1  3: 2 votes)"), close);
    }

    @Test
    void wordsAndOutOfRangeNumbersDoNotReplaceAVote() throws Exception {
        String close = normalVote(2, "ann 2", "ann 9", "ann 0", "ann -1", "ann two", "ann 2 please", "bob 4");
        assertTrue(close.contains("Chat voted for §r§f#2 §7(1: 0  2: 1  3: 0 votes)"), close);
    }

    /** Chaos mode (armed on the create-world screen): a 15 s countdown, the vote opens 10 s before it ends. */
    @Test
    void chatPicksTheChaosEffect() throws Exception {
        ChaosToggle.armed = true;
        ChaosToggle.chaosMode = true;
        restart();
        game.tick(200);
        String open = printed();
        assertTrue(open.contains("Chat is voting on the next chaos effect!") && open.contains(" 2) "), open);
        joinAndSay("ann 2");
        game.tick(100);
        String close = printed();
        assertTrue(close.contains("Chat voted for §r§f#2 §7(1: 0  2: 1"), close);
        String applied = close.lines().filter(l -> l.contains("[chat to Player] §d§l[Chaos]")).findFirst().orElseThrow();
        assertTrue(applied.contains(option(open, 2).split(" - ")[0]), close);
    }
}
