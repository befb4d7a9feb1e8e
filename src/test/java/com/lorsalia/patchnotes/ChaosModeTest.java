/*
 * Tests chaos mode end to end on the fixture's world. Each test sets the static ChaosToggle flags
 * and then reopens or creates a world. It then ticks the game and reads the captured output and
 * PatchNotesData. A world only takes up chaos if it has never ticked: the first test arms after
 * 100 ticks and gets normal mode. Picks are fed to the private ChaosEngine.apply by reflection, so
 * each effect and scripted event can be checked without waiting on a random roll. printed() drains
 * the capture, so each assertion sees only what was printed since the last drain.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import launcher.Game;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Chaos mode (job 51): armed at world creation, rolls on its interval, scripted events, commands and clipboard. */
class ChaosModeTest extends GameFixture {
    /** Arms chaos as the create-world screen does and reopens the fixture's world, still fresh (never ticked). */
    private void armChaos() throws Exception {
        // Both flags are set before restart so the reopened world reads them when it starts. The
        // fixture's world has not ticked yet, so it still counts as fresh.
        ChaosToggle.armed = ChaosToggle.chaosMode = true;
        restart();
        // Drains startup output so the tests' string checks only see what comes after arming.
        printed();
    }

    /**
     * Converts the configured seconds to ticks at 20 per second. With the 1:15 that the status
     * check expects, this is 75 × 20 = 1500 ticks.
     */
    private int interval() {
        return Config.CHAOS_INTERVAL_SECONDS.get() * 20;
    }

    @Test
    void freshWorldArmedOnTheCreateScreenStartsInChaosAnOlderWorldDoesNot(@TempDir Path other) throws Exception {
        // Ticking first makes this world no longer fresh, so arming it afterwards must leave both
        // chaos and running off.
        game.tick(100);
        ChaosToggle.armed = ChaosToggle.chaosMode = true;
        restart();
        assertFalse(data().chaos || data().running);
        game.stop();
        // A second world in an empty directory goes through the create-world screen, the path on
        // which a new world picks up chaos.
        game = new Game(other);
        game.click(100, 30);
        game.click(100, 54);
        game.startServer();
        assertTrue(data().chaos && data().running);
        game.tick(20);
        // After 20 ticks one second has passed, so the countdown shows one less than the interval
        // in seconds, for example 74s for a 75 s interval.
        assertTrue(printed().contains("[bossbar] \u00A7d[Chaos] \u00A7rnext effect in " + (interval() / 20 - 1) + "s"));
    }

    @Test
    void eachIntervalRollsAPickAndAnEffectHasABarUntilItEnds() throws Exception {
        armChaos();
        // One tick short of the interval, the bar shows 1s left and no pick has been announced.
        game.tick(interval() - 1);
        String out = printed();
        assertTrue(out.contains("[bossbar] \u00A7d[Chaos] \u00A7rnext effect in 1s") && !out.contains("\u00A7l[Chaos]"), out);
        // The last tick reaches the interval, rolls a pick and sets tickCounter back to zero.
        game.tick(1);
        out = printed();
        assertTrue(out.contains("\u00A7l[Chaos]") && data().tickCounter == 0, out);
        // Stopping pauses the rolls, so the hand-applied effect below is the only new one and the
        // bar reports paused.
        game.command("patchnotes stop");
        // Amount 0 on the fireDamage rule turns fire damage off, which can be read back from the
        // server's game rules.
        PatchEffect fire = new PatchEffect("gamerule", "fireDamage", 0);
        String line = PatchEngine.effectLine(fire);
        apply(new ChaosEngine.Pick(fire, null, PatchEngine.sign(fire), line));
        assertTrue(data().applied.stream().anyMatch(r -> r.effects().contains(fire)));
        assertFalse(game.server.getGameRules().get(GameRules.FIRE_DAMAGE));
        game.tick(20);
        out = printed();
        assertTrue(out.contains("[bossbar] " + line + " \u00A77") && out.contains("[Chaos] \u00A7rpaused"), out);
        // Both calls together tick 30 × the duration in ticks, which is 1.5 × the configured
        // duration. The effect must outlast the first stretch (0.6 × duration minus 1.5 s) and be
        // gone by the end of the second.
        game.tick(Config.CHAOS_DURATION_SECONDS.get() * 12 - 30);
        assertFalse(printed().contains("[Chaos] ended: " + line));
        game.tick(Config.CHAOS_DURATION_SECONDS.get() * 18 + 30);
        out = printed();
        assertTrue(out.contains("[Chaos] ended: " + line), out);
        // Ending the effect drops its record from applied and puts the game rule back on.
        assertFalse(data().applied.stream().anyMatch(r -> r.effects().contains(fire)));
        assertTrue(game.server.getGameRules().get(GameRules.FIRE_DAMAGE));
        game.tick(40);
        // Forty more ticks with no bar for the effect show its bar was removed along with it.
        assertFalse(printed().contains("[bossbar] " + line));
    }

    @Test
    void everyScriptedEventLeavesItsMark() throws Exception {
        armChaos();
        var p = game.player;
        var level = game.server.overworld();
        ItemStack armor = new ItemStack(Items.DIAMOND_CHESTPLATE);
        p.setItemSlot(EquipmentSlot.CHEST, armor);
        // Eight dirt stacks of sizes 1 to 8 give INVENTORY_SHAKE distinct counts, so any
        // rearrangement changes the count list.
        for (int i = 0; i < 8; i++) p.getInventory().add(new ItemStack(Items.DIRT, i + 1));
        // Events run one after another on the same player without resetting position. Each check
        // therefore compares against values captured just before that event.
        for (ChaosEvent ev : ChaosEvent.values()) {
            double x = p.getX(), z = p.getZ();
            long clock = level.getOverworldClockTime();
            int xp = p.experienceLevel;
            // Low health and food make FEAST's refill to full detectable.
            p.setHealth(5);
            p.getFoodData().setFoodLevel(2);
            List<Integer> before = p.getInventory().getNonEquipmentItems().stream().map(ItemStack::getCount).toList();
            // A Pick with a null effect and a set event applies the scripted event; the sign and
            // title are taken from the event itself.
            apply(new ChaosEngine.Pick(null, ev, ev.sign, ev.title));
            AABB near = p.getBoundingBox().inflate(64); // where the player stands now
            assertTrue(printed().contains("[Chaos] \u00A7r\u00A7f" + ev.title), ev.name());
            switch (ev) {
                // Both movement events must carry the player at least 20 blocks horizontally from
                // where they stood.
                case TELEPORT_SHUFFLE, SWAP_PLACES -> assertTrue(Math.hypot(p.getX() - x, p.getZ() - z) >= 20, ev.name());
                case SKY_LAUNCH -> assertTrue(p.getDeltaMovement().y == 1.5 && p.hasEffect(MobEffects.SLOW_FALLING));
                case MOB_WAVE -> assertFalse(level.getEntitiesOfClass(Mob.class, near, m -> m.getTarget() == p).isEmpty());
                case INVENTORY_SHAKE -> assertNotEquals(before, p.getInventory().getNonEquipmentItems().stream().map(ItemStack::getCount).toList());
                case ITEM_SHOWER -> assertFalse(level.getEntitiesOfClass(ItemEntity.class, near).isEmpty());
                case TNT_RAIN -> assertFalse(level.getEntitiesOfClass(PrimedTnt.class, near).isEmpty());
                case LIGHTNING_STORM -> assertFalse(level.getEntitiesOfClass(LightningBolt.class, near).isEmpty());
                // 6000 ticks is a quarter of the 24000-tick day.
                case TIME_WARP -> assertTrue(level.getOverworldClockTime() - clock >= 6000);
                case FEAST -> assertTrue(p.getFoodData().getFoodLevel() == 20 && p.getHealth() == p.getMaxHealth());
                case XP_BURST -> assertTrue(p.experienceLevel - xp >= 4);
                case GRAVITY_FLIP -> assertTrue(p.hasEffect(MobEffects.LEVITATION));
                // The check reads the chestplate stack placed in the chest slot, which started
                // undamaged.
                case DURABILITY_SHUFFLE -> assertTrue(armor.getDamageValue() > 0);
            }
        }
    }

    @Test
    void nextStatusClipboardCoinsAndRestartInChaos() throws Exception {
        armChaos();
        // After 300 ticks, next forces a roll at once and restarts the countdown from zero.
        game.tick(300);
        game.command("patchnotes next");
        assertTrue(printed().contains("\u00A7l[Chaos]") && data().tickCounter == 0);
        PatchEffect fire = new PatchEffect("gamerule", "fireDamage", 0);
        apply(new ChaosEngine.Pick(fire, null, PatchEngine.sign(fire), PatchEngine.effectLine(fire)));
        game.command("patchnotes status");
        // No ticks pass after next, so Next effect shows the full interval as minutes and seconds
        // (1:15 is 1500 ticks).
        assertTrue(printed().contains("Mode: chaos | Running: true | Active effects: " + data().applied.size() + " | Next effect: 1:15"));
        game.command("patchnotes clipboard");
        game.printScreen();
        String screen = printed();
        assertTrue(screen.contains("vchaos") && screen.contains("Chaos Mode") && screen.contains("Game rule fireDamage"), screen);
        // A click at this position is expected to switch the clipboard to the view titled Recent
        // chaos.
        game.click(250, 48);
        game.printScreen();
        screen = printed();
        assertTrue(screen.contains("Recent chaos"), screen);
        // Closing the screen lets use() act on the coin in the held slot.
        game.mc.gui.setScreen(null);
        for (var coin : List.of(PatchItems.REVERT_COIN.get(), PatchItems.FORCE_COIN.get())) {
            game.player.getInventory().setItem(0, new ItemStack(coin));
            game.use();
            assertTrue(printed().contains("The coins are inert in chaos mode."));
            // The coin stays at one, so a refused use spends nothing.
            assertEquals(1, game.player.getInventory().getItem(0).getCount());
        }
        // Reopening a chaos world keeps chaos running but starts with no applied effects.
        restart();
        assertTrue(data().chaos && data().running && data().applied.isEmpty());
    }

    /** Applies a pick as the chaos roll does (ChaosEngine.apply is private). */
    private void apply(ChaosEngine.Pick pick) throws Exception {
        // The reflected method is static and takes server, data and pick, so it is invoked with a
        // null receiver.
        Method m = ChaosEngine.class.getDeclaredMethod("apply", MinecraftServer.class, PatchNotesData.class, ChaosEngine.Pick.class);
        m.setAccessible(true);
        m.invoke(null, game.server, data(), pick);
    }
}
