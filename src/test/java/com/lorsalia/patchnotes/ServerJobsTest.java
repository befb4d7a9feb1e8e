/*
 * Exercises the mod's server-side jobs through the /patchnotes commands and game ticks, reading
 * results from the saved state returned by data() and the text returned by printed(). It covers
 * starting and stopping the scheduler and the permission it needs, forcing and reverting patches,
 * the status line, the clipboard item and screen, and the timer boss bar. It also covers patch
 * timing, both from the default interval and from a config file, the guaranteed revert-coin drop,
 * and the extra loot pool added to chest tables.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsalia.patchnotes.client.ClipboardScreen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Files;
import java.util.List;
import launcher.ModLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

/** The /patchnotes commands, the scheduler, persistence, the config file and chest loot. */
class ServerJobsTest extends GameFixture {
    @Test
    void startAndStopSwitchTheScheduler() {
        game.command("patchnotes start");
        assertTrue(data().running);
        assertTrue(printed().contains("Patch Notes started."));
        game.command("patchnotes stop");
        assertFalse(data().running);
        assertTrue(printed().contains("Scheduler stopped."));
    }

    @Test
    void controlCommandsNeedGamemasterPermission() {
        // The source has permission level 0. Brigadier hides command nodes whose requirement
        // fails, so executing the command throws a syntax exception instead of running it, and the
        // scheduler stays off.
        assertThrows(CommandSyntaxException.class, () -> game.server.getCommands().getDispatcher()
                .execute("patchnotes start", new CommandSourceStack(game.server, game.player, 0)));
        assertFalse(data().running);
    }

    @Test
    void nextLandsAPatchAndResetUndoesEverything() {
        game.command("patchnotes next");
        assertEquals(1, data().applied.size());
        assertTrue(printed().contains("== Patch v1.1 =="));
        game.command("patchnotes reset");
        // A reset must empty the applied list, not merely stop the scheduler.
        assertTrue(data().applied.isEmpty());
        assertTrue(printed().contains("All patches reverted."));
    }

    @Test
    void statusReportsModeAndTimeLeft() {
        game.command("patchnotes start");
        // 1200 ticks is 60 seconds. The scheduler test below lands a patch after 6000 ticks (5
        // minutes), so 4:00 should remain.
        game.tick(1200);
        printed();
        game.command("patchnotes status");
        assertTrue(printed().contains("Mode: normal | Running: true | Patches applied: 0 | Next patch: 4:00"));
    }

    @Test
    void clipboardIsGivenAndOpenedForPlayersOnly() throws Exception {
        game.command("patchnotes clipboard");
        assertTrue(game.player.getInventory().getNonEquipmentItems().stream().anyMatch(s -> s.getItem() == PatchItems.CLIPBOARD.get()));
        assertInstanceOf(ClipboardScreen.class, game.mc.gui.screen());
        // This source has no entity but full permission. The book subcommand must refuse with a
        // message instead of failing.
        game.server.getCommands().getDispatcher().execute("patchnotes book", new CommandSourceStack(game.server, null, 4));
        assertTrue(printed().contains("Run this as a player."));
    }

    @Test
    void timerShowsTheBossBarEverySecondUntilHidden() {
        game.command("patchnotes start");
        game.command("patchnotes timer");
        assertTrue(printed().contains("Timer bar shown."));
        // 20 ticks is one second, so the bar shows one second less than the 5:00 interval.
        game.tick(20);
        assertTrue(printed().contains("[Patch Notes] §rNext patch in 4:59"));
        game.command("patchnotes timer");
        game.tick(20);
        String out = printed();
        // After the bar is toggled off, a full second passes with no boss-bar line in the output.
        assertTrue(out.contains("Timer bar hidden.") && !out.contains("[bossbar]"));
    }

    @Test
    void schedulerLandsAReleaseEachInterval() {
        game.command("patchnotes start");
        // Nothing lands on tick 5999; the patch must land on exactly the 6000th tick.
        game.tick(5999);
        assertTrue(data().applied.isEmpty());
        game.tick(1);
        assertEquals(1, data().applied.size());
        assertTrue(printed().contains("== Patch v1.1 =="));
    }

    @Test
    void aRevertCoinComesWithinFifteenReleases() {
        // These random values stay the same on every call, so the coin appearing on call 15 and
        // not before has to come from state kept between calls, not from chance.
        RandomSource noLuck = new RandomSource() {
            @Override public int nextInt(int bound) { return 0; }
            @Override public float nextFloat() { return 0.99f; }
            @Override public double nextDouble() { return 0.99; }
            @Override public boolean nextBoolean() { return false; }
        };
        for (int i = 1; i <= 15; i++) {
            PatchEngine.maybeDropCoin(game.server, data(), noLuck);
            // The check runs after every call, so a coin showing up early fails with the number of
            // the call in the message.
            assertEquals(i == 15, game.player.getInventory().getNonEquipmentItems().stream()
                    .anyMatch(s -> s.is(PatchItems.REVERT_COIN.get())), "after release " + i);
        }
    }

    @Test
    void configFileChangesSettings() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Writes a config that overrides the interval to 1 minute, which is 1200 ticks, so one
        // patch should land within the 1200 ticks below.
        Files.writeString(dir.resolve("config/patchnotes-local.toml"), "[schedule]\nintervalMinutes = 1\n");
        try {
            ModLoader.loadConfigs(dir.resolve("config"));
            game.command("patchnotes start");
            game.tick(1200);
            assertEquals(1, data().applied.size());
        } finally {
            // Clearing the override in finally keeps the 1-minute interval from leaking into later
            // tests.
            Config.SPEC.set("schedule.intervalMinutes", null);
        }
    }

    @Test
    void chestLootGainsTheCoinPoolExceptVillageChests() {
        // The dungeon chest table gains exactly one pool: revert coin at weight 7 and force coin
        // at weight 3. Village chests and entity tables are expected to get no pool.
        var pools = game.lootTables.get(Identifier.parse("chests/simple_dungeon")).pools;
        assertEquals(1, pools.size());
        assertEquals(List.of(PatchItems.REVERT_COIN.get(), PatchItems.FORCE_COIN.get()), pools.get(0).entries().stream().map(e -> e.item).toList());
        assertEquals(List.of(7, 3), pools.get(0).entries().stream().map(e -> e.weight).toList());
        assertTrue(game.lootTables.get(Identifier.parse("chests/village/village_weaponsmith")).pools.isEmpty());
        assertTrue(game.lootTables.get(Identifier.parse("entities/zombie")).pools.isEmpty());
    }
}
