package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsalia.patchnotes.client.ClipboardScreen;
import java.nio.file.Files;
import launcher.ModLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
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
    void nextLandsAPatchAndResetUndoesEverything() {
        game.command("patchnotes next");
        assertEquals(1, data().applied.size());
        assertTrue(printed().contains("== Patch v1.1 =="));
        game.command("patchnotes reset");
        assertTrue(data().applied.isEmpty());
        assertTrue(printed().contains("All patches reverted."));
    }

    @Test
    void statusReportsModeAndTimeLeft() {
        game.command("patchnotes start");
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
        game.server.getCommands().getDispatcher().execute("patchnotes book", new CommandSourceStack(game.server, null, 4));
        assertTrue(printed().contains("Run this as a player."));
    }

    @Test
    void timerShowsTheBossBarEverySecondUntilHidden() {
        game.command("patchnotes start");
        game.command("patchnotes timer");
        assertTrue(printed().contains("Timer bar shown."));
        game.tick(20);
        assertTrue(printed().contains("[Patch Notes] §rNext patch in 4:59"));
        game.command("patchnotes timer");
        game.tick(20);
        String out = printed();
        assertTrue(out.contains("Timer bar hidden.") && !out.contains("[bossbar]"));
    }

    @Test
    void schedulerLandsAReleaseEachInterval() {
        game.command("patchnotes start");
        game.tick(5999);
        assertTrue(data().applied.isEmpty());
        game.tick(1);
        assertEquals(1, data().applied.size());
        assertTrue(printed().contains("== Patch v1.1 =="));
    }

    @Test
    void patchesSurviveARestart() throws Exception {
        game.command("patchnotes start");
        game.command("patchnotes next");
        restart();
        printed();
        game.command("patchnotes status");
        assertTrue(printed().contains("Running: true | Patches applied: 1"));
    }

    @Test
    void configFileChangesSettingsAndOutOfRangeFallsBack() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/patchnotes-local.toml"),
                "[schedule]\nintervalMinutes = 1\nmaxChangesPerPatch = 99\n");
        try {
            ModLoader.loadConfigs(dir.resolve("config"));
            assertEquals(3, Config.MAX_CHANGES.get());
            game.command("patchnotes start");
            game.tick(1200);
            assertEquals(1, data().applied.size());
        } finally {
            Config.SPEC.set("schedule.intervalMinutes", null);
            Config.SPEC.set("schedule.maxChangesPerPatch", null);
        }
    }

    @Test
    void chestLootGainsTheCoinPoolExceptVillageChests() {
        assertEquals(1, game.lootTables.get(Identifier.parse("chests/simple_dungeon")).pools.size());
        assertTrue(game.lootTables.get(Identifier.parse("chests/village/village_weaponsmith")).pools.isEmpty());
        assertTrue(game.lootTables.get(Identifier.parse("entities/zombie")).pools.isEmpty());
    }
}
