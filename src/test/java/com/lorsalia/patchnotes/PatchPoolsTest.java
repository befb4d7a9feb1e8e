/*
 * Forces one patch per pool through PatchEngine.forcePatch and checks that the world changed. It
 * also checks that patchnotes reset, a revert or the end of a phase undoes the change. Several
 * tests post NeoForge events directly (drops, crafting, interaction, login, placement) to reach
 * the mod's handlers without real gameplay. The scheduler tests start the scheduler and tick to
 * interval boundaries. Every config value touched here is set to null after each test. scripted()
 * gives rollEffect fixed random answers, so the sign-bias reroll can be traced exactly.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Each pool's change takes effect in the world and comes undone; the scheduler-side curated patches. */
class PatchPoolsTest extends GameFixture {
    @AfterEach
    void defaultConfig() {
        for (var v : List.of(Config.SIGN_BIAS, Config.INTERVAL_MINUTES, Config.POOL_CURATED, Config.POOL_EFFECTS,
                Config.POOL_ATTRIBUTES, Config.POOL_DROPSWAPS, Config.POOL_TRADES, Config.POOL_TRIGGERS)) v.set(null);
    }

    private void force(String kind, String id, double amount, String extra) {
        PatchEngine.forcePatch(game.server, new PatchEffect(kind, id, amount, extra));
    }

    private void force(String kind, String id, double amount) {
        force(kind, id, amount, "");
    }

    private void curated(CuratedPatch c, double amount, String extra) {
        force("curated", c.name(), amount, extra);
    }

    private GameRules rules() {
        return game.server.getGameRules();
    }

    private long clock() {
        return game.server.overworld().getOverworldClockTime();
    }

    @Test
    void gameRuleChangesAndResetRestoresIt() {
        // A boolean rule treats amount 1 as true; a numeric rule takes the amount as its value.
        force("gamerule", "keepInventory", 1);
        force("gamerule", "randomTickSpeed", 0);
        assertTrue(rules().get(GameRules.KEEP_INVENTORY));
        assertEquals(0, rules().get(GameRules.RANDOM_TICK_SPEED));
        game.command("patchnotes reset");
        assertFalse(rules().get(GameRules.KEEP_INVENTORY));
        // Reset puts back the game's defaults: keepInventory false and randomTickSpeed 3.
        assertEquals(3, rules().get(GameRules.RANDOM_TICK_SPEED));
    }

    @Test
    void mobEffectIsHeldAtTheSummedLevelButAPunishingOneIsNot() {
        force("effect", "minecraft:speed", 0);
        force("effect", "minecraft:speed", 1);
        force("effect", "minecraft:poison", 2);
        game.tick(100);
        assertEquals(2, game.player.getEffect(MobEffects.SPEED).getAmplifier());
        MobEffectInstance poison = game.player.getEffect(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse("minecraft:poison")).get());
        // Poison at 2 is not held: after 100 ticks it is either gone or down to amplifier 0.
        assertTrue(poison == null || poison.getAmplifier() == 0);
    }

    @Test
    void dayNightEffectIsGivenOnlyInItsPhase() {
        // The id carries "phase|effect"; at the world's starting time no strength is given.
        force("phaseeffect", "night|minecraft:strength", 1);
        game.tick(100);
        assertFalse(game.player.hasEffect(MobEffects.STRENGTH));
        // Time 14000 falls in the night phase, so strength 1 is given within 20 ticks.
        PatchEngine.setDayTime(game.server.overworld(), 14000);
        game.tick(20);
        assertEquals(1, game.player.getEffect(MobEffects.STRENGTH).getAmplifier());
    }

    @Test
    void attributeChangesByTheRolledShareAndARevertStopsItCounting() {
        // An amount of 0.5 raises max health by half, from 20 to 30.
        force("attribute", "minecraft:max_health", 0.5);
        game.tick(100);
        assertEquals(30.0, game.player.getAttributeValue(Attributes.MAX_HEALTH), 1e-9);
        // The revert id "1" names version 1, the attribute patch.
        force("revert", "1", 0);
        assertEquals(20.0, game.player.getAttributeValue(Attributes.MAX_HEALTH), 1e-9);
        assertTrue(game.player.getAttribute(Attributes.MAX_HEALTH).getModifiers().isEmpty());
        var clip = Clipboards.payloadFor(game.server);
        assertTrue(clip.history().contains("#v1.1   ·   Day 0   [REVOKED]"));
        assertFalse(clip.active().stream().anyMatch(l -> l.contains("Max Health")), clip.active().toString());
        // reverted while the player is away: the modifier saved on them is gone when they log back in
        force("attribute", "minecraft:max_health", 0.5);
        game.tick(20);
        // Removing the player from the list stands in for being logged out. Version 3 is reverted
        // because version 1 was the first attribute patch, 2 was its revert and 3 is this one.
        game.server.getPlayerList().getPlayers().remove(game.player);
        force("revert", "3", 0);
        game.server.getPlayerList().getPlayers().add(game.player);
        // The login event lets the handler strip the modifier that was saved on the player.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertEquals(20.0, game.player.getAttributeValue(Attributes.MAX_HEALTH), 1e-9);
    }

    @Test
    void mobDropSwapSpawnsTheSwappedMob() {
        var level = game.server.overworld();
        // The id is "from>to": a zombie's drops become a sheep.
        force("dropswap", "minecraft:zombie>minecraft:sheep", 1);
        var zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.EVENT);
        zombie.snapTo(5.5, 64, 5.5, 0, 0);
        List<ItemEntity> mobDrops = new ArrayList<>(List.of(new ItemEntity(level, 5, 64, 5, new ItemStack(Items.APPLE))));
        // The drop list is emptied, and exactly one sheep appears within the 100-block box around
        // the origin.
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(zombie, mobDrops));
        assertTrue(mobDrops.isEmpty());
        assertEquals(1, level.getEntities(null, new AABB(-50, 0, -50, 50, 200, 50)).stream()
                .filter(e -> e.getType() == EntityTypes.SHEEP).count());
    }

    private Villager villager(String profession) {
        Villager v = EntityTypes.VILLAGER.create(game.server.overworld(), EntitySpawnReason.EVENT);
        // Each villager gets one level-1 offer costing 3 emeralds with an empty result. A
        // scrambled offer is then told apart by a non-empty result, and the interaction event is
        // what triggers the scramble.
        v.setVillagerData(new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.get(Identifier.parse(profession)).get(), 1));
        MerchantOffers offers = new MerchantOffers();
        offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 3), Optional.empty(), ItemStack.EMPTY, 12, 2, 0.05f));
        v.setOffers(offers);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(game.player, v));
        return v;
    }

    @Test
    void tradeScrambleGivesVillagersOfThatProfessionRandomTrades() {
        force("tradescramble", "minecraft:farmer", 0);
        assertTrue(printed().contains("Farmer villagers now sell random items"));
        MerchantOffer farmer = villager("minecraft:farmer").getOffers().get(0);
        assertFalse(farmer.getResult().isEmpty());
        // The price stays at 3 emeralds; only the result is replaced.
        assertEquals(3, farmer.getBaseCostA().getCount());
        assertTrue(villager("minecraft:librarian").getOffers().get(0).getResult().isEmpty());
    }

    /** Answers nextBoolean from the list, nextInt with keepInventory's index for the rule pick and 0 otherwise. */
    private static RandomSource scripted(Boolean... booleans) {
        Iterator<Boolean> b = List.of(booleans).iterator();
        // keepInventory's position follows the key order of BOOL_RULES.
        int keep = new ArrayList<>(PatchEngine.BOOL_RULES.keySet()).indexOf("keepInventory");
        return new RandomSource() {
            // The rule pick is recognised by a bound equal to the number of bool rules; every
            // other int draw returns 0.
            @Override public int nextInt(int bound) { return bound == PatchEngine.BOOL_RULES.size() ? keep : 0; }
            @Override public float nextFloat() { return 0; }
            @Override public double nextDouble() { return 0; }
            // Asking for more booleans than were given throws NoSuchElementException from the
            // iterator.
            @Override public boolean nextBoolean() { return b.next(); }
        };
    }

    @Test
    void signBiasRerollsAgainstItsSide() {
        for (var pool : List.of(Config.POOL_CURATED, Config.POOL_EFFECTS, Config.POOL_ATTRIBUTES,
                Config.POOL_DROPSWAPS, Config.POOL_TRADES, Config.POOL_TRIGGERS)) pool.set(false);
        // Each roll is a bool rule (false), keepInventory, then its value.
        Config.SIGN_BIAS.set(Config.SignBias.KIND);
        // Under KIND the first roll's value false (0) is rejected and rerolled; the second roll's
        // true gives 1.0.
        assertEquals(1.0, PatchEngine.rollEffect(scripted(false, false, false, true), List.of(), data(), 0).amount());
        Config.SIGN_BIAS.set(Config.SignBias.CRUEL);
        // Under CRUEL the first roll's true is rejected; the reroll's false gives 0.0.
        assertEquals(0.0, PatchEngine.rollEffect(scripted(false, true, false, false), List.of(), data(), 0).amount());
    }

    @Test
    void earlyAccessPreviewsTheBatchThatThenLands() {
        curated(CuratedPatch.EARLY_ACCESS, 0, "");
        game.command("patchnotes start");
        // 4800 ticks is four minutes, where the preview for a patch due in 60 s is expected. The
        // next 1200 ticks land it at 6000.
        game.tick(4800);
        String preview = printed();
        assertTrue(preview.contains("Early Access §r§7- the next patch lands in 60s:"));
        game.tick(1200);
        // Index 0 is EARLY_ACCESS itself; index 1 is the batch that was previewed.
        List<PatchEffect> landed = data().applied.get(1).effects();
        assertFalse(landed.isEmpty());
        for (PatchEffect e : landed) assertTrue(preview.contains(PatchEngine.effectLine(e)), e.toString());
    }

    @Test
    void balancePassRerollsAmounts() {
        // A 30-minute interval is 36000 ticks, more than the 12000 ticked, so no scheduled patch
        // lands during the test.
        Config.INTERVAL_MINUTES.set(30);
        force("attribute", "minecraft:max_health", 0.5);
        curated(CuratedPatch.BALANCE_PASS, 0, "");
        game.command("patchnotes start");
        game.tick(12000);
        assertTrue(printed().contains("Patches have undergone some balances"));
        // Index 0 is the max-health patch, whose amount must no longer be 0.5.
        assertNotEquals(0.5, data().applied.get(0).effects().get(0).amount());
    }

    @Test
    void redactedHidesTheNextReleasesLines() {
        curated(CuratedPatch.REDACTED, 1.0, "");
        printed();
        game.command("patchnotes next");
        assertTrue(printed().contains("§7 ~ §8[REDACTED]"));
        // Release 2 is the next one after REDACTED (version 1), so it is the one hidden.
        assertTrue(data().redactedPatches.contains(2));
        assertTrue(Clipboards.payloadFor(game.server).current().contains("~[REDACTED]"));
    }

    @Test
    void difficultyRouletteChangesDifficultyAndResetRestoresIt() {
        var before = game.server.getWorldData().getDifficulty();
        curated(CuratedPatch.DIFFICULTY_ROULETTE, 0, "");
        assertNotEquals(before, game.server.getWorldData().getDifficulty());
        game.command("patchnotes reset");
        assertEquals(before, game.server.getWorldData().getDifficulty());
    }

    @Test
    void patchPaceShortensTheInterval() {
        // -0.5 halves the interval from the 6000 ticks the early-access test lands at to 3000.
        // Until then, applied holds only PATCH_PACE.
        curated(CuratedPatch.PATCH_PACE, -0.5, "");
        game.command("patchnotes start");
        game.tick(2999);
        assertEquals(1, data().applied.size());
        game.tick(1);
        assertEquals(2, data().applied.size());
    }

    @Test
    void permanentNightAndDayStopTheClockUntilReset() {
        curated(CuratedPatch.PERMANENT_NIGHT, 0, "");
        game.tick(50);
        // Night pins the clock at 18000 and day at 1000. After reset the clock runs again from
        // 1000, reaching 1050 after 50 ticks.
        assertEquals(18000, clock());
        assertTrue(game.server.overworld().isDarkOutside());
        curated(CuratedPatch.PERMANENT_DAY, 0, "");
        game.tick(50);
        assertEquals(1000, clock());
        game.command("patchnotes reset");
        game.tick(50);
        assertEquals(1050, clock());
    }

    @Test
    void northwardBoundMovesSpawnAndResetRestoresIt() {
        BlockPos spawn = game.server.overworld().getRespawnData().pos();
        // Extra is "x|z" for the new spawn.
        curated(CuratedPatch.NORTHWARD_BOUND, 0, "1500|-2000");
        BlockPos moved = game.server.overworld().getRespawnData().pos();
        assertEquals(1500, moved.getX());
        assertEquals(-2000, moved.getZ());
        game.command("patchnotes reset");
        assertEquals(spawn, game.server.overworld().getRespawnData().pos());
    }

    private ItemStack craft(ItemStack result) {
        // Posts the crafted event with a 9-slot grid. The handler empties the result stack in
        // place, so the returned stack shows what was crafted.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(game.player, result, new SimpleContainer(9)));
        return result;
    }

    @Test
    void deprecatedItemCraftsNothingWhileLive() {
        curated(CuratedPatch.DEPRECATED, 0, "minecraft:stick");
        assertTrue(craft(new ItemStack(Items.STICK, 4)).isEmpty());
        assertEquals(4, craft(new ItemStack(Items.CARROT, 4)).getCount());
        game.command("patchnotes reset");
        assertEquals(4, craft(new ItemStack(Items.STICK, 4)).getCount());
    }

    @Test
    void restoredPatchesTakeEffectAgainAfterRestart() throws Exception {
        force("attribute", "minecraft:max_health", 0.5);
        force("gamerule", "keepInventory", 1);
        // With DOUBLE_DROPS live, a placed block is recorded in placedBlocks, and that record must
        // survive the second restart.
        curated(CuratedPatch.DOUBLE_DROPS, 0, "");
        restart();
        assertTrue(rules().get(GameRules.KEEP_INVENTORY));
        // The game rule is back right after restart; the attribute returns once the world has
        // ticked.
        game.tick(100);
        assertEquals(30.0, game.player.getAttributeValue(Attributes.MAX_HEALTH), 1e-9);
        BlockPos placed = new BlockPos(4, 64, 4);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(game.server.overworld(), placed, Blocks.STONE.defaultBlockState(), game.player));
        restart();
        assertEquals(1, data().placedBlocks.size(), "placed blocks are kept");
    }
}
