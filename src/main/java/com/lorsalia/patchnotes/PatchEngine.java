/*
 * Runs a world-wide stream of random "patches". Each release rolls one to five changes from
 * weighted pools and appends them to the saved history in PatchNotesData. rebuildRuntime then
 * replays every non-reverted release into the public static collections (live curated patches, mob
 * effects, attributes, triggers, drop swaps, deprecated items). So any edit to the history must be
 * followed by a rebuild. upkeep turns that derived state into held effects and modifiers on each
 * player, and applyStampede and applyAggroRange do the same for spawned mobs. previewNext can
 * pre-roll a batch that the next activateRandom consumes, and resetAll restores captured originals
 * and wipes everything.
 */
package com.lorsalia.patchnotes;

import com.lorsalia.patchnotes.net.PatchNetwork;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.fml.ModList;

/**
 * All state lives in static fields shared by the whole JVM, so every entry point takes the server
 * and looks up PatchNotesData again rather than holding an instance.
 */
public final class PatchEngine {
    /**
     * Static-only class; it is never instantiated.
     */
    private PatchEngine() {}

    // ---------- runtime state derived from active patches (rebuilt by rebuildRuntime) ----------
    public static final Set<CuratedPatch> ACTIVE_CURATED = EnumSet.noneOf(CuratedPatch.class);
    /** rolled amount of each active valued curated patch */
    public static final Map<CuratedPatch, Double> CURATED_AMOUNT = new EnumMap<>(CuratedPatch.class);

    /** active mob-effect contributions; upkeep sums their levels per effect */
    public static final List<EffectContribution> ACTIVE_EFFECTS = new ArrayList<>();
    /** harmful effects that only strike at random for a few seconds instead of being held */
    private static final Set<String> PUNISHING = Set.of(
            "minecraft:poison", "minecraft:wither", "minecraft:hunger", "minecraft:mining_fatigue",
            "minecraft:levitation", "minecraft:blindness", "minecraft:darkness", "minecraft:nausea");

    /** day/night effect contributions: {night?, effect, amplifier} */
    public record PhaseEffect(boolean night, Holder<MobEffect> effect, int amplifier) {}
    /**
     * Filled by applyEffect for phaseeffect changes; upkeep applies only the entries whose night
     * flag matches isDarkOutside at that moment.
     */
    public static final List<PhaseEffect> ACTIVE_PHASE = new ArrayList<>();

    /** one active trigger: trig|outcome|param + chance */
    public record TriggerRule(String trigger, String outcome, double chance, String param) {}
    /**
     * One rule per trigger change of a live release; chance is the stored amount (0.03 to 0.40 as
     * rolled by triggerChance), and param is empty for outcomes that take none.
     */
    public static final List<TriggerRule> ACTIVE_TRIGGERS = new ArrayList<>();

    /**
     * Trigger names stored as the first |-separated field of a trigger id; triggerLine has a
     * phrase for each, and any other name is shown as it stands.
     */
    static final String[] TRIGGERS = {"sneak", "jump", "sprint", "mine", "place", "craft", "attack",
            "hurt", "eat", "land", "open", "pickup"};
    /**
     * Outcome names; only effect, spawnmob and dropitem get a param, and spawnmob, zap, teleport
     * and ignite count as heavy, which puts them in the lower chance band.
     */
    static final String[] OUTCOMES = {"effect", "spawnmob", "dropitem", "launch", "teleport", "ignite",
            "sound", "xp", "zap", "heal"};
    /**
     * Also serves as the list of modifier ids currently on players: rebuildRuntime and resetAll
     * iterate it to remove those modifiers before clearing it, so it must not be emptied before
     * that removal runs.
     */
    public static final List<AttrContribution> ACTIVE_ATTRS = new ArrayList<>();
    /**
     * Copied from saved data on every rebuild; while set, effectiveIntervalTicks ignores both the
     * configured interval and patch pace.
     */
    public static boolean CHAOS = false;

    /** the curated patch's rolled amount, or the fallback if not applied */
    public static double curatedAmount(CuratedPatch c, double fallback) {
        // Only valued curated patches get an entry (see applyEffect), so a non-valued or inactive
        // patch returns the fallback.
        return CURATED_AMOUNT.getOrDefault(c, fallback);
    }

    /** patch pace shifts the drop interval by its rolled amount (amount -0.35 = drops come ~35%
     *  quicker). Chaos overrides it with its own interval. */
    public static int effectiveIntervalTicks() {
        // Seconds times 20 gives ticks at the standard 20 ticks per second.
        if (CHAOS) return Config.CHAOS_INTERVAL_SECONDS.get() * 20;
        int base = Config.intervalTicks();
        // Without patch pace live, the configured interval is used unchanged.
        if (!ACTIVE_CURATED.contains(CuratedPatch.PATCH_PACE)) return base;
        double shift = curatedAmount(CuratedPatch.PATCH_PACE, 0.0);
        // Example: base 6000 ticks with shift -0.35 gives round(6000 × 0.65) = 3900 ticks. A shift
        // at or below -1 would give zero or less, so the result is floored at 20 ticks.
        return Math.max(20, (int) Math.round(base * (1.0 + shift)));
    }

    /**
     * amplifier is zero-based as in MobEffectInstance; upkeep adds 1 per contribution before
     * summing, so two level-I contributions become level II.
     */
    public record EffectContribution(Holder<MobEffect> effect, int amplifier) {}
    /**
     * amount is an ADD_MULTIPLIED_TOTAL fraction (0.5 means +50%); modId carries the release and
     * index tag, so the same attribute from two patches stacks as two separate modifiers.
     */
    public record AttrContribution(Holder<Attribute> attr, double amount, Identifier modId) {}

    /**
     * A drop rewrite. EXACTLY ONE of item / entity is non-null:
     *  - item : a stack is dropped instead
     *  - entity: that mob is SPAWNED instead of dropping anything
     */
    public record DropSwap(Item item, EntityType<?> entity, int count) {}
    /** block id -> drop rewrite */
    public static final Map<Identifier, DropSwap> BLOCK_SWAPS = new HashMap<>();
    /** entity id -> drop rewrite. Entity ids can swap to an item drop OR to spawning another mob. */
    public static final Map<Identifier, DropSwap> MOB_SWAPS = new HashMap<>();
    /** set in rebuildRuntime; used for the recipe lookup in rollDeprecated */
    public static MinecraftServer SERVER;
    /** items rolled as "deprecated": uncraftable as long as the patch is live */
    public static final Set<Item> DEPRECATED_ITEMS = new HashSet<>();
    /**
     * The isEmpty check short-circuits the usual case with nothing deprecated; the answer is the
     * same without it.
     */
    public static boolean isDeprecated(ItemStack stack) {
        // Matches by item type only, so every stack of that item counts regardless of its
        // components.
        return !DEPRECATED_ITEMS.isEmpty() && DEPRECATED_ITEMS.contains(stack.getItem());
    }

    /** patches whose changes are hidden in announcements */
    public static final Set<Integer> REDACTED_PATCHES = new HashSet<>();
    /**
     * Keyed by minor version; reloaded from saved data on each rebuild and extended by onLanded
     * when the redaction roll succeeds.
     */
    public static boolean isRedacted(int minor) { return REDACTED_PATCHES.contains(minor); }

    /** villager professions whose trades are scrambled */
    public static final Set<Identifier> SCRAMBLED_PROFESSIONS = new HashSet<>();

    // ---------- game rule allowlists ----------
    static final Map<String, GameRule<Boolean>> BOOL_RULES = new LinkedHashMap<>();
    /**
     * Together with BOOL_RULES this maps the camel-case names stored in patch ids and saved
     * originals to rule keys; only names present here can be rolled, captured or set, and
     * insertion order is the order pick draws from.
     */
    static final Map<String, GameRule<Integer>> INT_RULES = new LinkedHashMap<>();

    static {
        // Name/rule pairs kept in Object arrays and cast on insert; the cast is unchecked, so each
        // second element must really be a boolean rule.
        Object[][] bools = {
            {"doDaylightCycle", GameRules.ADVANCE_TIME}, {"doWeatherCycle", GameRules.ADVANCE_WEATHER},
            {"mobGriefing", GameRules.MOB_GRIEFING}, {"keepInventory", GameRules.KEEP_INVENTORY},
            {"doMobSpawning", GameRules.SPAWN_MOBS}, {"doEntityDrops", GameRules.ENTITY_DROPS},
            {"doTileDrops", GameRules.BLOCK_DROPS}, {"naturalRegeneration", GameRules.NATURAL_HEALTH_REGENERATION},
            {"doInsomnia", GameRules.SPAWN_PHANTOMS}, {"fallDamage", GameRules.FALL_DAMAGE},
            {"fireDamage", GameRules.FIRE_DAMAGE}, {"drowningDamage", GameRules.DROWNING_DAMAGE},
            {"freezeDamage", GameRules.FREEZE_DAMAGE}, {"doTraderSpawning", GameRules.SPAWN_WANDERING_TRADERS},
            {"doPatrolSpawning", GameRules.SPAWN_PATROLS}, {"forgiveDeadPlayers", GameRules.FORGIVE_DEAD_PLAYERS},
            {"showDeathMessages", GameRules.SHOW_DEATH_MESSAGES}, {"doWardenSpawning", GameRules.SPAWN_WARDENS},
            {"blockExplosionDropDecay", GameRules.BLOCK_EXPLOSION_DROP_DECAY},
            {"mobExplosionDropDecay", GameRules.MOB_EXPLOSION_DROP_DECAY},
            {"tntExplosionDropDecay", GameRules.TNT_EXPLOSION_DROP_DECAY},
            {"waterSourceConversion", GameRules.WATER_SOURCE_CONVERSION},
            {"lavaSourceConversion", GameRules.LAVA_SOURCE_CONVERSION},
            {"globalSoundEvents", GameRules.GLOBAL_SOUND_EVENTS},
            {"universalAnger", GameRules.UNIVERSAL_ANGER},
        };
        for (Object[] o : bools) BOOL_RULES.put((String) o[0], (GameRule<Boolean>) o[1]);
        Object[][] ints = {
            {"randomTickSpeed", GameRules.RANDOM_TICK_SPEED}, {"maxEntityCramming", GameRules.MAX_ENTITY_CRAMMING},
            {"playersSleepingPercentage", GameRules.PLAYERS_SLEEPING_PERCENTAGE},
            {"spawnRadius", GameRules.RESPAWN_RADIUS},
        };
        // Integer rules also need a case in intRuleValue; a name added here without one rolls 0 to
        // 15.
        for (Object[] o : ints) INT_RULES.put((String) o[0], (GameRule<Integer>) o[1]);
    }

    // ---------- lazy registry picks ----------
    private static final Set<Block> SWAP_BLOCKLIST = Set.of(Blocks.AIR, Blocks.CAVE_AIR, Blocks.VOID_AIR,
            Blocks.BARRIER, Blocks.LIGHT, Blocks.MOVING_PISTON);

    /** blocks randomPlaceableBlock never picks */
    private static final Set<Block> PLACE_BLOCKLIST = Set.of(Blocks.AIR, Blocks.CAVE_AIR, Blocks.VOID_AIR,
            Blocks.BARRIER, Blocks.LIGHT, Blocks.MOVING_PISTON, Blocks.STRUCTURE_BLOCK, Blocks.JIGSAW,
            Blocks.COMMAND_BLOCK, Blocks.CHAIN_COMMAND_BLOCK, Blocks.REPEATING_COMMAND_BLOCK,
            Blocks.STRUCTURE_VOID);
    /**
     * Up to 30 registry draws, skipping air, barrier, command, structure and other technical
     * blocks; if every draw misses it returns stone, so callers never get null.
     */
    public static Block randomPlaceableBlock(RandomSource rnd) {
        for (int i = 0; i < 30; i++) {
            Block b = BuiltInRegistries.BLOCK.getRandom(rnd).map(Holder::value).orElse(null);
            if (b != null && !PLACE_BLOCKLIST.contains(b)) return b;
        }
        return Blocks.STONE;
    }
    /**
     * Writes all weather fields in one go, so the flags and timers cannot disagree; times are in
     * ticks.
     */
    public static void setWeather(ServerLevel sl, int clear, int rain, boolean raining, boolean thundering) {
        var w = sl.getWeatherData();
        w.setClearWeatherTime(clear);
        w.setRainTime(rain); // rain and thunder times are kept in step
        w.setThunderTime(rain);
        w.setRaining(raining);
        w.setThundering(thundering);
    }
    public static void setDayTime(ServerLevel level, long ticks) {
        // Nothing happens when the overworld clock is absent from the registry.
        level.registryAccess().get(WorldClocks.OVERWORLD)
                .ifPresent(h -> level.clockManager().setTotalTicks(h, ticks));
    }
    /**
     * Like randomPlaceableBlock, but also rejects any block whose state definition has properties,
     * so the chosen block has exactly one block state; stone after 30 misses.
     */
    private static Block randomSwapBlock(RandomSource rnd) {
        for (int i = 0; i < 30; i++) {
            Block b = BuiltInRegistries.BLOCK.getRandom(rnd).map(Holder::value).orElse(null);
            if (b != null && !SWAP_BLOCKLIST.contains(b)) {
                if (b.getStateDefinition().getProperties().isEmpty()) return b; // only blocks without state properties
            }
        }
        return Blocks.STONE;
    }
    /**
     * Fixed ids rather than per-patch ones, so rebuildRuntime and resetAll can remove them by name
     * whichever patch caused them.
     */
    private static final Identifier WEREWOLF_SCALE = Identifier.fromNamespaceAndPath("patchnotes", "werewolf");
    public static final Identifier MOMENTUM_SPEED = Identifier.fromNamespaceAndPath("patchnotes", "momentum");

    // ---------- activation ----------

    public static void activateRandom(MinecraftServer server) {
        // Release pipeline: reuse the preview or roll a batch, record it, rebuild runtime state,
        // drop a coin, run landing hooks, announce, notify clients, in that order.
        PatchNotesData d = PatchNotesData.get(server);
        RandomSource rnd = server.overworld().getRandom();

        // The new minor number is history length plus one; with 7 releases recorded the new one is
        // 8, and revert ids refer to these numbers.
        int minor = d.applied.size() + 1;
        // Whole in-game days: 24000 ticks per day, so a clock at 50000 ticks gives day 2.
        int day = (int) (server.overworld().getOverworldClockTime() / 24000L);

        // use the effects pre-rolled during early access if they are still valid; else roll now
        List<PatchEffect> effects = takePending();
        // A preview is consumed once by takePending; only when none exists, or all of it was
        // filtered out, is a fresh batch rolled.
        if (effects.isEmpty()) effects = rollBatch(rnd, d);
        // Nothing is recorded when every pool is disabled or every roll failed.
        if (effects.isEmpty()) return;

        AppliedPatch release = new AppliedPatch(minor, day, effects);
        d.applied.add(release);
        // Revert ids are version numbers held as strings; a non-numeric id is skipped instead of
        // aborting the release.
        for (PatchEffect e : effects) {
            if (e.kind().equals("revert")) {
                try { d.revertedVersions.add(Integer.parseInt(e.id())); } catch (NumberFormatException ignored) {}
            }
        }

        // Must follow recording of the release and its reverts, since the rebuild replays the
        // history; onLanded needs the rebuilt ACTIVE_CURATED to see a roulette or redaction patch
        // that just landed.
        rebuildRuntime(server);
        maybeDropCoin(server, d, rnd);
        onLanded(server, rnd, minor, true);
        d.setDirty();
        Clipboards.pushAll(server);

        if (Config.ANNOUNCE_CHAT.get()) {
            // Redaction was decided in onLanded just above, so this check must come after it; a
            // redacted release still prints one hidden line per change, revealing only the count.
            boolean hidden = isRedacted(minor);
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal("§8§l== Patch v" + release.version() + " =="), false);
            for (PatchEffect e : effects) {
                if (hidden) {
                    server.getPlayerList().broadcastSystemMessage(
                            Component.literal("§7 ~ §8[REDACTED]"), false);
                } else {
                    // Prefix follows sign(): plus for helpful, minus for harmful, a plain dash for
                    // neutral.
                    int s = sign(e);
                    String prefix = s > 0 ? "§a + §r§7" : s < 0 ? "§c - §r§7" : "§7 - ";
                    server.getPlayerList().broadcastSystemMessage(
                            Component.literal(prefix + effectLine(e)), false);
                }
            }
        }

        // Clients learn the version and the number of changes only, also for redacted releases.
        PatchNetwork.notifyDrop(server, release.version(), effects.size());
    }

    /** give every damageable gear item in online players' inventories a random durability */
    public static int randomizeGear(MinecraftServer server) {
        // Walks every slot of each online player's inventory and returns how many stacks were
        // re-damaged.
        RandomSource rnd = server.overworld().getRandom();
        int n = 0;
        for (ServerPlayer pl : server.getPlayerList().getPlayers()) {
            Inventory inv = pl.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (isGear(s)) {
                    // nextInt(max) yields 0 to max-1, so a stack is never set to its full max
                    // damage; e.g. max 250 gives 0 to 249.
                    s.setDamageValue(rnd.nextInt(s.getMaxDamage()));
                    n++;
                }
            }
            // Sends the changed slots to the player's inventory view.
            pl.inventoryMenu.broadcastChanges();
        }
        return n;
    }

    private static boolean isGear(ItemStack s) {
        // Only damageable stacks qualify, which also keeps getMaxDamage positive for the nextInt
        // bound above.
        if (s.isEmpty() || !s.isDamageableItem()) return false;
        return s.has(DataComponents.EQUIPPABLE) || s.has(DataComponents.TOOL)
                || s.getItem() instanceof FishingRodItem;
    }

    /** roll 1-5 changes (capped by config) WITHOUT activating them */
    private static List<PatchEffect> rollBatch(RandomSource rnd, PatchNotesData d) {
        int max = Config.MAX_CHANGES.get();
        int rr = rnd.nextInt(100);
        // rr 0-54 gives 1 change (55%), 55-81 gives 2 (27%), 82-94 gives 3 (13%), 95-98 gives 4
        // (4%), 99 gives 5 (1%); the result is then clamped to the configured maximum.
        int count = Math.min(max, rr < 55 ? 1 : rr < 82 ? 2 : rr < 95 ? 3 : rr < 99 ? 4 : 5);
        List<PatchEffect> effects = new ArrayList<>();
        // Five attempts per wanted change; rejected rolls (null, same target as an accepted
        // change, or a second revert) just use up attempts, so the batch can come back short or
        // empty.
        for (int i = 0; i < count * 5 && effects.size() < count; i++) {
            // Passing the batch so far lets rollEffect skip curated patches and revert targets
            // already chosen in it.
            PatchEffect e = rollEffect(rnd, effects, d, 0);
            if (e != null && !effects.stream().anyMatch(x -> x.sameTarget(e))
                    && !(e.kind().equals("revert") && effects.stream().anyMatch(x -> x.kind().equals("revert")))) {
                effects.add(e);
            }
        }
        return effects;
    }

    /**
     * Pre-rolled batch from previewNext, null when none; cleared by takePending and resetAll. It
     * is private and static, so it lives only in memory.
     */
    private static List<PatchEffect> PENDING = null;

    /**
     * True even for an empty preview, because previewNext stores empty batches too.
     */
    public static boolean hasPending() { return PENDING != null; }

    /** roll a batch now, store it, and broadcast it as an early-access preview */
    public static void previewNext(MinecraftServer server, int secondsLeft) {
        PatchNotesData d = PatchNotesData.get(server);
        List<PatchEffect> effects = rollBatch(server.overworld().getRandom(), d);
        // Stored before the empty check, so an empty roll still counts as pending; activateRandom
        // then finds nothing and rolls afresh.
        PENDING = effects;
        if (effects.isEmpty()) return;
        server.getPlayerList().broadcastSystemMessage(
                Component.literal("§b§lEarly Access §r§7- the next patch lands in " + secondsLeft + "s:"), false);
        for (PatchEffect e : effects) {
            int s = sign(e);
            String prefix = s > 0 ? "§a + §r§7" : s < 0 ? "§c - §r§7" : "§7 - ";
            server.getPlayerList().broadcastSystemMessage(Component.literal(prefix + effectLine(e)), false);
        }
    }

    /** the pre-rolled batch, minus curated patches that have become active in the interim */
    private static List<PatchEffect> takePending() {
        List<PatchEffect> p = PENDING;
        // Cleared first so each preview is taken exactly once.
        PENDING = null;
        List<PatchEffect> out = new ArrayList<>();
        if (p == null) return out;
        for (PatchEffect e : p) {
            // A curated patch that went live since the preview, e.g. through forcePatch, is
            // dropped instead of applied twice; other kinds are kept even if they now repeat a
            // live change.
            if (e.kind().equals("curated") && ACTIVE_CURATED.contains(CuratedPatch.valueOf(e.id()))) continue;
            out.add(e);
        }
        return out;
    }

    /**
     * Only these two effects are clamped by addUpkeepEffect.
     */
    private static final Set<String> CAPPED_EFFECTS = Set.of("minecraft:resistance", "minecraft:regeneration");
    private static final int DEFENSE_CAP_AMP = 2;        // Resistance / Regeneration tops at III
    /**
     * 600 ticks is 30 seconds between absorption grants for one player.
     */
    private static final int ABSORPTION_COOLDOWN_TICKS = 600;
    /**
     * Game time of each player's last absorption grant, keyed by UUID and shared by all patches.
     */
    private static final Map<UUID, Long> ABSORB_LAST = new HashMap<>();
    /**
     * Landing hooks: rerolls difficulty while roulette is live and may mark the new release
     * redacted; forcePatch passes allowRedact false.
     */
    private static void onLanded(MinecraftServer server, RandomSource rnd, int minor,
                                 boolean allowRedact) {
        if (ACTIVE_CURATED.contains(CuratedPatch.DIFFICULTY_ROULETTE)) rollDifficulty(server, rnd);
        if (allowRedact && ACTIVE_CURATED.contains(CuratedPatch.REDACTED)
                && rnd.nextFloat() < curatedAmount(CuratedPatch.REDACTED, 0.3)) {
            // Written to saved data as well as the runtime set, because each rebuild reloads
            // REDACTED_PATCHES from saved data.
            PatchNotesData.get(server).redactedPatches.add(minor);
            REDACTED_PATCHES.add(minor);
        }
    }

    private static void rollDifficulty(MinecraftServer server, RandomSource rnd) {
        Difficulty cur = server.getWorldData().getDifficulty();
        Difficulty next = cur;
        // Up to 8 draws among ids 0 to 3 for a different difficulty; each draw differs with chance
        // 3/4, and if all eight match the difficulty is left as is with no message.
        for (int i = 0; i < 8 && next == cur; i++) next = Difficulty.byId(rnd.nextInt(4));
        if (next == cur) return;
        server.setDifficulty(next, true);
        server.getPlayerList().broadcastSystemMessage(Component.literal("§8The difficulty is now §f"
                + next.getSerializedName() + "§8."), false);
    }

    /**
     * Re-rolls the magnitude of changes in non-reverted releases, editing saved history in place,
     * then rebuilds and announces only if something changed.
     */
    public static void balancePass(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        RandomSource rnd = server.overworld().getRandom();
        int changed = 0;
        for (AppliedPatch rel : d.applied) {
            // Reverted releases are left alone; replay skips them anyway.
            if (d.revertedVersions.contains(rel.minor())) continue;
            List<PatchEffect> list = rel.effects();
            for (int i = 0; i < list.size(); i++) {
                PatchEffect upd = retune(list.get(i), rnd);
                if (upd != null) {
                    // Replaces the element in place, so each release's effect list must accept
                    // set; lists built in this class are ArrayLists.
                    list.set(i, upd);
                    changed++;
                }
            }
        }
        // Nothing is rebuilt or announced when no change qualified, e.g. a history of only reverts
        // and drop swaps.
        if (changed == 0) return;
        rebuildRuntime(server);
        d.setDirty();
        Clipboards.pushAll(server);
        server.getPlayerList().broadcastSystemMessage(
                Component.literal("§e§lPatches have undergone some balances"), false);
    }

    /** re-tune one active effect's magnitude (null = leave it alone) */
    private static PatchEffect retune(PatchEffect e, RandomSource rnd) {
        // Kinds that yield null keep their value: curated patches that are not valued or lack a {}
        // placeholder, punishing effects, boolean game rules, and drop swaps, phase effects, trade
        // scrambles and reverts.
        return switch (e.kind()) {
            case "curated" -> {
                CuratedPatch c = CuratedPatch.valueOf(e.id());
                // The placeholder test limits re-rolls to amounts that show up in the text; extra
                // is carried over unchanged.
                yield c.valued() && c.desc.contains("{}")
                        ? new PatchEffect(e.kind(), e.id(), c.roll(rnd), e.extra()) : null;
            }
            case "attribute" -> new PatchEffect(e.kind(), e.id(), rollAttrMagnitude(rnd), e.extra());
            case "effect" -> PUNISHING.contains(e.id()) ? null
                    : new PatchEffect(e.kind(), e.id(), rnd.nextInt(3), e.extra());
            case "gamerule" -> INT_RULES.containsKey(e.id())
                    ? new PatchEffect(e.kind(), e.id(), intRuleValue(e.id(), rnd), e.extra()) : null;
            case "trigger" -> {
                String[] p = e.id().split("\\|", 3);
                String out = p.length > 1 ? p[1] : "";
                // Same heavy set as rollTrigger, so a re-tuned trigger stays in its chance band.
                boolean heavy = out.equals("spawnmob") || out.equals("zap") || out.equals("teleport")
                        || out.equals("ignite");
                yield new PatchEffect(e.kind(), e.id(), triggerChance(heavy, rnd), e.extra());
            }
            default -> null;
        };
    }

    // ---------- rolling ----------

    /** one fresh random deprecation: the output of a random crafting recipe, else any random item */
    private static String rollDeprecated(RandomSource rnd) {
        // SERVER is set by rebuildRuntime; before the first rebuild this falls through to a random
        // item.
        if (SERVER != null) {
            List<RecipeHolder<?>> recipes =
                    SERVER.getRecipeManager().getRecipes().stream()
                            .filter(h -> h.value() instanceof CraftingRecipe)
                            .toList();
            // Up to 24 tries; a recipe whose result assembled from an empty crafting input is
            // empty is skipped.
            for (int i = 0; i < 24 && !recipes.isEmpty(); i++) {
                CraftingRecipe cr = (CraftingRecipe)
                        recipes.get(rnd.nextInt(recipes.size())).value();
                ItemStack out = cr.assemble(CraftingInput.EMPTY);
                if (!out.isEmpty()) return BuiltInRegistries.ITEM.getKey(out.getItem()).toString();
            }
        }
        // Any non-air item, which may have no crafting recipe at all.
        return BuiltInRegistries.ITEM.getKey(randomItem(rnd)).toString();
    }

    /** force one specific effect as a new release right now */
    public static void forcePatch(MinecraftServer server, PatchEffect effect) {
        // Default label shown in the release header.
        forcePatch(server, effect, "forced");
    }

    /**
     * Same pipeline as activateRandom for one given change, but with no coin drop and no redaction
     * roll, and the change is not checked against live patches.
     */
    public static void forcePatch(MinecraftServer server, PatchEffect effect, String label) {
        PatchNotesData d = PatchNotesData.get(server);
        int minor = d.applied.size() + 1;
        int day = (int) (server.overworld().getOverworldClockTime() / 24000L);
        // Wrapped in an ArrayList so balancePass can later replace the element in place.
        AppliedPatch release = new AppliedPatch(minor, day, new ArrayList<>(List.of(effect)));
        d.applied.add(release);
        if (effect.kind().equals("revert")) {
            try { d.revertedVersions.add(Integer.parseInt(effect.id())); } catch (NumberFormatException ignored) {}
        }
        rebuildRuntime(server);
        onLanded(server, server.overworld().getRandom(), minor, false); // a forced pick is already named; no redact
        d.setDirty();
        Clipboards.pushAll(server);
        if (Config.ANNOUNCE_CHAT.get()) {
            server.getPlayerList().broadcastSystemMessage(Component.literal(
                    "§8§l== Patch v" + release.version() + " (" + label + ") =="), false);
            int s = sign(effect);
            String prefix = s > 0 ? "§a + §r§7" : s < 0 ? "§c - §r§7" : "§7 - ";
            server.getPlayerList().broadcastSystemMessage(Component.literal(prefix + effectLine(effect)), false);
        }
        PatchNetwork.notifyDrop(server, release.version(), 1);
    }

    /** occasionally hand a random online player a revert or force coin. A pity timer guarantees
     *  a revert coin after 15 patches without one. */
    static void maybeDropCoin(MinecraftServer server, PatchNotesData d, RandomSource rnd) {
        // Incremented on every call; the pity check reads the new value, so the 15th release since
        // the last revert coin forces one.
        d.patchesSinceRevertCoin++;
        boolean pity = d.patchesSinceRevertCoin >= 15;
        List<ServerPlayer> online = server.getPlayerList().getPlayers();
        // With nobody online no coin is given, yet the counter has already advanced, so pity stays
        // armed for the next release.
        if (online.isEmpty() || !(pity || rnd.nextFloat() < 0.10f)) return;
        ServerPlayer lucky = online.get(rnd.nextInt(online.size()));
        // ~30% of non-pity coins are force coins
        boolean forceCoin = !pity && rnd.nextFloat() < 0.30f;
        ItemStack coin = new ItemStack(forceCoin
                ? PatchItems.FORCE_COIN.get() : PatchItems.REVERT_COIN.get(), 1);
        // A full inventory makes the player drop the coin on the ground instead.
        if (!lucky.getInventory().add(coin)) lucky.drop(coin, false,
                Prediction.SERVER_ONLY);
        if (!forceCoin) d.patchesSinceRevertCoin = 0;  // the pity timer counts revert coins only
        String desc = forceCoin ? "a Force Coin §7(right-click to demand a patch)"
                : "a Revert Coin §7(right-click to revoke a patch)";
        server.getPlayerList().broadcastSystemMessage(Component.literal(
                "§6The Committee slips " + lucky.getScoreboardName() + " " + desc), false);
    }

    /** roll one effect from the enabled pools; with a sign bias configured, re-roll up to
     *  3 times when the sign goes against it */
    static PatchEffect rollEffect(RandomSource rnd, List<PatchEffect> taken, PatchNotesData d, int depth) {
        List<CuratedPatch> unused = new ArrayList<>();
        // Looked up on every roll; when the jei mod is absent JEI_BLACKOUT is never offered.
        boolean jeiLoaded = ModList.get().isLoaded("jei");
        for (CuratedPatch c : CuratedPatch.values()) {
            if (c == CuratedPatch.JEI_BLACKOUT && !jeiLoaded) continue; // only offered when JEI is installed
            // A curated patch counts as used when live or already in this batch, so the same one
            // cannot be picked twice.
            boolean already = ACTIVE_CURATED.contains(c) ||
                    taken.stream().anyMatch(x -> x.kind().equals("curated") && x.id().equals(c.name()));
            if (!already) unused.add(c);
        }
        List<Integer> revertable = revertableVersions(d, taken);

        // weighted bag so curated flavor surfaces often
        List<String> bag = new ArrayList<>();
        // Weights are entry counts: with every pool on and curated patches left, curated is 10 of
        // 35 entries (about 29%), and revert is 1 of 36 when eligible.
        if (Config.POOL_CURATED.get() && !unused.isEmpty()) addN(bag, "curated", 10);
        if (Config.POOL_GAMERULES.get()) addN(bag, "gamerule", 4);
        if (Config.POOL_EFFECTS.get()) addN(bag, "effect", 4);
        if (Config.POOL_EFFECTS.get()) addN(bag, "phaseeffect", 2);
        if (Config.POOL_TRIGGERS.get()) addN(bag, "trigger", 4);
        if (Config.POOL_ATTRIBUTES.get()) addN(bag, "attribute", 4);
        if (Config.POOL_DROPSWAPS.get()) addN(bag, "dropswap", 4);
        if (Config.POOL_TRADES.get()) addN(bag, "tradescramble", 3);
        // reverts only exist after enough history has accumulated
        if (Config.POOL_REVERTS.get() && d.applied.size() >= 8
                && !revertable.isEmpty()) addN(bag, "revert", 1);
        // Null when every pool is disabled; rollBatch counts it as a failed attempt.
        if (bag.isEmpty()) return null;

        String kind = bag.get(rnd.nextInt(bag.size()));
        PatchEffect e = switch (kind) {
            case "curated" -> {
                // unused is non-empty here, since curated entries are only added when it is.
                CuratedPatch c = unused.get(rnd.nextInt(unused.size()));
                String extra = switch (c) {
                    case TEXTURE_SWAP -> rollTextureSwap(rnd);
                    case NORTHWARD_BOUND -> rollFakeSpawn(rnd);
                    case DEPRECATED -> rollDeprecated(rnd);
                    default -> "";
                };
                // Non-valued curated patches store amount 0.
                yield new PatchEffect("curated", c.name(), c.valued() ? c.roll(rnd) : 0, extra);
            }
            case "gamerule" -> rollGamerule(rnd);
            case "effect" -> rollMobEffect(rnd);
            case "phaseeffect" -> new PatchEffect("phaseeffect",
                    (rnd.nextBoolean() ? "night|" : "day|") + randomEffectId(rnd), rnd.nextInt(2));
            case "trigger" -> rollTrigger(rnd);
            case "tradescramble" -> new PatchEffect("tradescramble", randomProfessionId(rnd), 0);
            case "attribute" -> rollAttribute(rnd);
            case "dropswap" -> rollDropSwap(rnd);
            case "revert" -> new PatchEffect("revert",
                    String.valueOf(revertable.get(rnd.nextInt(revertable.size()))), 0);
            default -> null;
        };
        if (e == null) return null;
        // sign bias: re-roll when the effect's sign goes against the configured bias
        var bias = Config.SIGN_BIAS.get();
        // At most three re-rolls (depth 0 to 2), so the fourth roll is kept whatever its sign;
        // KIND rejects harmful rolls, CRUEL rejects helpful ones, neutral rolls always pass.
        if (depth < 3 && bias != Config.SignBias.NONE) {
            int s = sign(e);
            if ((bias == Config.SignBias.KIND && s < 0) || (bias == Config.SignBias.CRUEL && s > 0)) {
                // The re-roll uses the same taken list and may land in a different pool.
                return rollEffect(rnd, taken, d, depth + 1);
            }
        }
        return e;
    }

    private static void addN(List<String> bag, String kind, int n) {
        for (int i = 0; i < n; i++) bag.add(kind);
    }

    /**
     * Versions a new revert may target, in history order.
     */
    private static List<Integer> revertableVersions(PatchNotesData d, List<PatchEffect> taken) {
        List<Integer> out = new ArrayList<>();
        for (AppliedPatch a : d.applied) {
            int m = a.minor();
            // cannot revert an already-reverted version (incl. itself, twice) or revert-the-revert
            if (d.revertedVersions.contains(m)) continue;
            if (taken.stream().anyMatch(x -> x.kind().equals("revert") && x.id().equals(String.valueOf(m)))) continue;
            // Releases made only of reverts are skipped, so a revert is never itself reverted;
            // allMatch on an empty list is true, so an empty release is skipped too.
            if (a.effects().stream().allMatch(x -> x.kind().equals("revert"))) continue;
            out.add(m);
        }
        return out;
    }

    private static PatchEffect rollGamerule(RandomSource rnd) {
        // Half the time an integer rule with a ranged value; otherwise a boolean rule set true or
        // false with equal odds, stored as 1.0 or 0.0.
        if (rnd.nextBoolean()) {
            String id = pick(new ArrayList<>(INT_RULES.keySet()), rnd);
            return new PatchEffect("gamerule", id, intRuleValue(id, rnd));
        } else {
            String id = pick(new ArrayList<>(BOOL_RULES.keySet()), rnd);
            return new PatchEffect("gamerule", id, rnd.nextBoolean() ? 1.0 : 0.0);
        }
    }

    private static PatchEffect rollMobEffect(RandomSource rnd) {
        return new PatchEffect("effect", randomEffectId(rnd), rnd.nextInt(3));
    }

    /** a random non-instant effect, Speed if none was found */
    public static Holder<MobEffect> randomEffect(RandomSource rnd) {
        // 16 draws that skip instant effects, which cannot be held over time; Speed if all miss.
        for (int i = 0; i < 16; i++) {
            var h = BuiltInRegistries.MOB_EFFECT.getRandom(rnd).orElse(null);
            if (h != null && !h.value().isInstantaneous()) return h;
        }
        return MobEffects.SPEED;
    }
    /** a random non-instant effect of the given category, or null if none was found */
    public static Holder<MobEffect> randomEffectOfCategory(RandomSource rnd,
                                                            MobEffectCategory cat) {
        // Instant effects and other categories just use up tries; callers must handle null after
        // 24 misses.
        for (int i = 0; i < 24; i++) {
            var h = BuiltInRegistries.MOB_EFFECT.getRandom(rnd).orElse(null);
            if (h == null || h.value().isInstantaneous()) continue;
            if (h.value().getCategory() == cat) return h;
        }
        return null;
    }
    private static String randomEffectId(RandomSource rnd) {
        // Same filter as randomEffect, returning the registry key string that patch ids store.
        for (int i = 0; i < 16; i++) {
            var h = BuiltInRegistries.MOB_EFFECT.getRandom(rnd).orElse(null);
            if (h != null && !h.value().isInstantaneous())
                return h.key().identifier().toString();
        }
        return "minecraft:speed";
    }

    /** the two bosses patches never summon */
    public static boolean isBoss(EntityType<?> type) {
        return type == EntityTypes.WITHER || type == EntityTypes.ENDER_DRAGON;
    }

    /** a summonable mob that is neither a boss nor in the MISC category */
    public static EntityType<?> randomSummonable(RandomSource rnd) {
        // Needs canSummon, no boss and a non-MISC category; sheep after 24 misses.
        for (int i = 0; i < 24; i++) {
            var e = BuiltInRegistries.ENTITY_TYPE.getRandom(rnd).orElse(null);
            if (e != null && e.value().canSummon() && !isBoss(e.value())
                    && e.value().getCategory() != MobCategory.MISC) return e.value();
        }
        return EntityTypes.SHEEP;
    }
    /** a summonable mob of one specific category, or null if none was found */
    public static EntityType<?> randomSummonableOfCategory(RandomSource rnd, MobCategory cat) {
        // Like randomSummonable but for one category and with 32 tries; null when none was found.
        for (int i = 0; i < 32; i++) {
            var e = BuiltInRegistries.ENTITY_TYPE.getRandom(rnd).orElse(null);
            if (e != null && e.value().canSummon() && !isBoss(e.value())
                    && e.value().getCategory() == cat) return e.value();
        }
        return null;
    }
    private static String randomSummonMobId(RandomSource rnd) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(randomSummonable(rnd)).toString();
    }

    /**
     * Skips the none and nitwit professions; farmer after 16 misses.
     */
    private static String randomProfessionId(RandomSource rnd) {
        for (int i = 0; i < 16; i++) {
            var pr = BuiltInRegistries.VILLAGER_PROFESSION.getRandom(rnd).orElse(null);
            if (pr != null && !pr.is(VillagerProfession.NONE) && !pr.is(VillagerProfession.NITWIT))
                return pr.key().identifier().toString();
        }
        return "minecraft:farmer";
    }

    /**
     * Extra has the form kind|idA|idB, which applyEffect and effectLine split into exactly three
     * parts.
     */
    private static String rollTextureSwap(RandomSource rnd) {
        if (rnd.nextBoolean()) {
            Block a = randomSwapBlock(rnd);
            Block b = randomSwapBlock(rnd);
            // Up to 10 redraws to make the two sides differ; they can still match if all fail.
            for (int i = 0; i < 10 && a == b; i++) b = randomSwapBlock(rnd);
            return "block|" + BuiltInRegistries.BLOCK.getKey(a) + "|" + BuiltInRegistries.BLOCK.getKey(b);
        } else {
            Item a = randomItem(rnd);
            Item b = randomItem(rnd);
            for (int i = 0; i < 10 && a == b; i++) b = randomItem(rnd);
            return "item|" + BuiltInRegistries.ITEM.getKey(a) + "|" + BuiltInRegistries.ITEM.getKey(b);
        }
    }

    /** a coordinate 1200-3199 blocks out on each axis, in a random direction */
    private static String rollFakeSpawn(RandomSource rnd) {
        // 1200 plus 0 to 1999 gives 1200 to 3199 blocks on each axis, with an independent sign per
        // axis; a draw of 500 with a negative sign gives -1700.
        int x = (1200 + rnd.nextInt(2000)) * (rnd.nextBoolean() ? 1 : -1);
        int z = (1200 + rnd.nextInt(2000)) * (rnd.nextBoolean() ? 1 : -1);
        return x + "|" + z;
    }

    /**
     * Air is rejected because it cannot form a real stack; dirt after 16 misses.
     */
    public static Item randomItem(RandomSource rnd) {
        for (int i = 0; i < 16; i++) {
            var it = BuiltInRegistries.ITEM.getRandom(rnd).orElse(null);
            if (it != null && it.value() != Items.AIR) return it.value();
        }
        return Items.DIRT;
    }
    private static String randomItemId(RandomSource rnd) {
        return BuiltInRegistries.ITEM.getKey(randomItem(rnd)).toString();
    }

    /**
     * Id format is trigger|outcome|param, split with limit 3 wherever it is read.
     */
    private static PatchEffect rollTrigger(RandomSource rnd) {
        String trig = TRIGGERS[rnd.nextInt(TRIGGERS.length)];
        String out = OUTCOMES[rnd.nextInt(OUTCOMES.length)];
        String param = switch (out) {
            // Effect params are effectId#level with level 0 or 1; triggerLine and sign strip the #
            // part.
            case "effect" -> randomEffectId(rnd) + "#" + rnd.nextInt(2);
            case "spawnmob" -> randomSummonMobId(rnd);
            case "dropitem" -> randomItemId(rnd);
            default -> "";
        };
        boolean heavy = out.equals("spawnmob") || out.equals("zap") || out.equals("teleport") || out.equals("ignite");
        return new PatchEffect("trigger", trig + "|" + out + "|" + param, triggerChance(heavy, rnd));
    }

    /**
     * Attributes a patch may alter; applied with ADD_MULTIPLIED_TOTAL, so amounts are fractions of
     * the final value.
     */
    private static final List<Holder<Attribute>> ATTR_POOL = List.of(
            Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_DAMAGE,
            Attributes.ATTACK_SPEED, Attributes.BLOCK_BREAK_SPEED, Attributes.BLOCK_INTERACTION_RANGE,
            Attributes.ENTITY_INTERACTION_RANGE, Attributes.SCALE, Attributes.STEP_HEIGHT,
            Attributes.SAFE_FALL_DISTANCE, Attributes.BURNING_TIME, Attributes.FALL_DAMAGE_MULTIPLIER);

    private static PatchEffect rollAttribute(RandomSource rnd) {
        Holder<Attribute> h = ATTR_POOL.get(rnd.nextInt(ATTR_POOL.size()));
        return new PatchEffect("attribute", BuiltInRegistries.ATTRIBUTE.getKey(h.value()).toString(),
                rollAttrMagnitude(rnd));
    }
    private static double rollAttrMagnitude(RandomSource rnd) {
        // Even odds between +10% to +200% and -10% to -75%; the negative side stops at -75%, so
        // the factor (1 + amount) stays at least 0.25.
        return rnd.nextBoolean() ? 0.1 + rnd.nextDouble() * 1.9 : -(0.1 + rnd.nextDouble() * 0.65);
    }

    /** integer game rules get a fresh value within each rule's own range */
    private static int intRuleValue(String id, RandomSource rnd) {
        // nextInt(n) excludes n, hence 26 for a 0 to 25 range.
        return switch (id) {
            case "randomTickSpeed" -> rnd.nextInt(26);   // 0-25
            case "maxEntityCramming" -> rnd.nextInt(65); // 0-64
            case "playersSleepingPercentage" -> rnd.nextInt(101); // 0-100
            case "spawnRadius" -> rnd.nextInt(21);       // 0-20
            default -> rnd.nextInt(16);                  // unknown rule: keep it small
        };
    }

    /** heavy outcomes roll 3-15%; everything else 5-40% */
    private static double triggerChance(boolean heavy, RandomSource rnd) {
        // Example: heavy with nextDouble 0.5 gives 0.03 + 0.06 = 0.09, a 9% chance.
        return heavy ? 0.03 + rnd.nextDouble() * 0.12 : 0.05 + rnd.nextDouble() * 0.35;
    }

    /** swap what a block drops on break, or what a mob drops on death. The target may be an item
     *  OR another summonable, non-boss mob. Falls back to a plain game rule change when nothing
     *  valid was found. */
    private static PatchEffect rollDropSwap(RandomSource rnd) {
        // Source and target are drawn independently, each getting one try per pass, for at most 32
        // passes.
        Identifier src = null, tgt = null;
        for (int i = 0; i < 32 && (src == null || tgt == null); i++) {
            if (src == null) {
                if (rnd.nextBoolean()) {
                    src = BuiltInRegistries.BLOCK.getRandom(rnd).map(h -> h.key().identifier()).orElse(null);
                } else {
                    var en = BuiltInRegistries.ENTITY_TYPE.getRandom(rnd).orElse(null);
                    if (en != null && en.value().getCategory() != MobCategory.MISC)
                        src = en.key().identifier();
                }
            }
            if (tgt == null) {
                if (rnd.nextBoolean()) {
                    var b = BuiltInRegistries.BLOCK.getRandom(rnd).orElse(null);
                    // Block targets must have an item form so the id later resolves to something
                    // droppable.
                    if (b != null && b.value().asItem() != Items.AIR) tgt = b.key().identifier();
                } else {
                    var en = BuiltInRegistries.ENTITY_TYPE.getRandom(rnd).orElse(null);
                    if (en != null && en.value().canSummon() && !isBoss(en.value())
                            && en.value().getCategory() != MobCategory.MISC)
                        tgt = en.key().identifier();
                }
            }
        }
        // If either side is still missing after 32 passes, a fixed randomTickSpeed 3 game-rule
        // change is returned instead.
        if (src == null || tgt == null) return new PatchEffect("gamerule", "randomTickSpeed", 3);
        // mob targets always spawn a single mob; item targets drop 1-4
        int n = BuiltInRegistries.ENTITY_TYPE.containsKey(tgt) ? 1 : 1 + rnd.nextInt(4);
        // Stored as src>tgt; applyDropSwap splits on > and requires exactly two parts.
        return new PatchEffect("dropswap", src + ">" + tgt, n);
    }
    /**
     * Uniform pick; the list must not be empty.
     */
    private static <T> T pick(List<T> list, RandomSource rnd) { return list.get(rnd.nextInt(list.size())); }

    // ---------- runtime rebuild ----------

    /** recompute every derived runtime effect from the current applied list */
    public static void rebuildRuntime(MinecraftServer server) {
        // Kept for rollDeprecated, which has no server parameter.
        SERVER = server;
        PatchNotesData d = PatchNotesData.get(server);
        REDACTED_PATCHES.clear();
        // Reloaded from saved data, so redactions survive restarts.
        REDACTED_PATCHES.addAll(d.redactedPatches);
        // 1. restore world values to their originals
        CHAOS = d.chaos;
        // Restores every captured original first. Originals stay recorded, so the replay below
        // re-sets only rules of live patches, and a rule from a reverted patch ends at its
        // original value.
        d.originalGamerules.forEach((id, raw) -> {
            // A stored integer that fails to parse is skipped, leaving that rule as it is.
            if (INT_RULES.containsKey(id)) { try { setInt(server, id, Integer.parseInt(raw)); } catch (NumberFormatException ignored) {} }
            else if (BOOL_RULES.containsKey(id)) setBool(server, id, Boolean.parseBoolean(raw));
        });

        // 2. drop every attribute modifier this mod owns
        for (var pl : server.getPlayerList().getPlayers()) {
            // Still the previous ACTIVE_ATTRS, since it is cleared only in step 3; that order
            // supplies the ids to remove.
            for (AttrContribution c : ACTIVE_ATTRS) {
                AttributeInstance inst = pl.getAttribute(c.attr());
                if (inst != null) inst.removeModifier(c.modId());
            }
            // The fixed werewolf and momentum ids are removed whether or not their patches are
            // live.
            AttributeInstance sc = pl.getAttribute(Attributes.SCALE);
            if (sc != null) sc.removeModifier(WEREWOLF_SCALE);
            AttributeInstance ms = pl.getAttribute(Attributes.MOVEMENT_SPEED);
            if (ms != null) ms.removeModifier(MOMENTUM_SPEED);
        }

        // 3. clear derived collections and replay every non-reverted patch
        ACTIVE_CURATED.clear();
        CURATED_AMOUNT.clear();
        ACTIVE_EFFECTS.clear();
        ACTIVE_ATTRS.clear();
        ACTIVE_PHASE.clear();
        ACTIVE_TRIGGERS.clear();
        SCRAMBLED_PROFESSIONS.clear();
        BLOCK_SWAPS.clear();
        MOB_SWAPS.clear();
        DEPRECATED_ITEMS.clear();
        // Reset so they hold values only if a live TEXTURE_SWAP sets them during replay; with more
        // than one live, the last replayed wins.
        d.textureSwapKind = "";
        d.textureSwapA = "";
        d.textureSwapB = "";
        // Replays in history order, so later releases override earlier ones that write the same
        // slot, such as a game rule or a drop swap for one source.
        for (AppliedPatch release : d.applied) {
            if (d.revertedVersions.contains(release.minor())) continue;
            for (int i = 0; i < release.effects().size(); i++) {
                // The index gives each change a stable tag for its modifier id.
                applyEffect(server, d, release, i);
            }
        }

        // 4. anything torn down that a change captured must be restored
        if (!ACTIVE_CURATED.contains(CuratedPatch.NORTHWARD_BOUND) && d.spawnCaptured) {
            // Puts back the captured spawn and angle; clearing the flag lets a later
            // NORTHWARD_BOUND capture afresh.
            server.overworld().setRespawnData(LevelData.RespawnData.of(
                    server.overworld().dimension(), new BlockPos(d.origSpawnX, d.origSpawnY, d.origSpawnZ),
                    d.origSpawnAngle, 0.0f));
            d.spawnCaptured = false;
        }
        // -1 means no difficulty was captured; roulette records it on first apply.
        if (!ACTIVE_CURATED.contains(CuratedPatch.DIFFICULTY_ROULETTE) && d.origDifficulty >= 0) {
            server.setDifficulty(Difficulty.byId(d.origDifficulty), true);
            d.origDifficulty = -1;
        }
    }

    private static void applyEffect(MinecraftServer server, PatchNotesData d,
                                    AppliedPatch release, int idx) {
        // Game-rule, spawn and day-time writes hit the server at once; other kinds only fill the
        // static collections.
        PatchEffect e = release.effects().get(idx);
        // Tag like v12_0 for release 12's first change, used to make attribute modifier ids
        // unique.
        String tag = "v" + release.minor() + "_" + idx;
        switch (e.kind()) {
            case "curated" -> {
                CuratedPatch c = CuratedPatch.valueOf(e.id());
                ACTIVE_CURATED.add(c);
                if (c.valued()) CURATED_AMOUNT.put(c, e.amount());
                switch (c) {
                    case TEXTURE_SWAP -> {
                        String[] p = e.extra().split("\\|", 3);
                        // A malformed extra is ignored, leaving the texture swap fields empty.
                        if (p.length == 3) {
                            d.textureSwapKind = p[0];
                            d.textureSwapA = p[1];
                            d.textureSwapB = p[2];
                        }
                    }
                    case NORTHWARD_BOUND -> {
                        String[] p = e.extra().split("\\|", 2);
                        if (p.length == 2) try {
                            int fx = Integer.parseInt(p[0]);
                            int fz = Integer.parseInt(p[1]);
                            ServerLevel ow = server.overworld();
                            // Only the first apply captures the spawn, so repeated rebuilds keep
                            // the real original rather than the faked one.
                            if (!d.spawnCaptured) {
                                BlockPos cur = ow.getRespawnData().pos();
                                d.origSpawnX = cur.getX();
                                d.origSpawnY = cur.getY();
                                d.origSpawnZ = cur.getZ();
                                d.origSpawnAngle = ow.getRespawnData().yaw();
                                d.spawnCaptured = true;
                            }
                            // Y is the motion-blocking surface height of the fake column.
                            int fy = ow.getHeight(Heightmap.Types.MOTION_BLOCKING, fx, fz);
                            ow.setRespawnData(LevelData.RespawnData
                                    .of(ow.dimension(), new BlockPos(fx, fy, fz), 0.0f, 0.0f));
                        } catch (NumberFormatException ignored) {}
                    }
                    case DEPRECATED -> {
                        Identifier rl = Identifier.tryParse(e.extra());
                        if (rl != null) BuiltInRegistries.ITEM.getOptional(rl).ifPresent(DEPRECATED_ITEMS::add);
                    }
                    case PERMANENT_NIGHT -> {
                        // Capture comes before the write, so only the first apply saves the
                        // pristine daylight setting.
                        capture(server, d, "doDaylightCycle");
                        setBool(server, "doDaylightCycle", false);
                        // 18000 ticks is midnight on the day clock; the permanent-day case below
                        // uses 1000, early morning.
                        setDayTime(server.overworld(), 18000L);
                    }
                    case PERMANENT_DAY -> {
                        capture(server, d, "doDaylightCycle");
                        setBool(server, "doDaylightCycle", false);
                        setDayTime(server.overworld(), 1000L);
                    }
                    case PHANTOM_SWARM -> { capture(server, d, "doInsomnia"); setBool(server, "doInsomnia", true); }
                    case DIFFICULTY_ROULETTE -> {
                        // Saved on the first apply; activateRandom rebuilds before onLanded, so
                        // the original is recorded before any roulette roll.
                        if (d.origDifficulty < 0) d.origDifficulty = server.getWorldData().getDifficulty().getId();
                    }
                    case ANGRY_HIVE -> { capture(server, d, "universalAnger"); setBool(server, "universalAnger", true); }
                    default -> {}
                }
            }
            case "gamerule" -> {
                // Any rolled rule is captured before it is set, so rebuilds and resets can restore
                // it.
                capture(server, d, e.id());
                // Integer amounts are truncated; boolean rules are true for any non-zero amount.
                if (INT_RULES.containsKey(e.id())) setInt(server, e.id(), (int) e.amount());
                else if (BOOL_RULES.containsKey(e.id())) setBool(server, e.id(), e.amount() != 0);
            }
            case "effect" -> {
                // An id that is not registered adds nothing.
                Identifier rl = Identifier.parse(e.id());
                BuiltInRegistries.MOB_EFFECT.get(rl)
                        .ifPresent(h -> ACTIVE_EFFECTS.add(new EffectContribution(h, (int) e.amount())));
            }
            case "phaseeffect" -> {
                // Expects phase|effectId; the split has no limit, so an id with extra | separators
                // is skipped.
                String[] p = e.id().split("\\|");
                if (p.length == 2) {
                    boolean night = p[0].equals("night");
                    BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(p[1]))
                            .ifPresent(h -> ACTIVE_PHASE.add(new PhaseEffect(night, h, (int) e.amount())));
                }
            }
            case "trigger" -> {
                String[] p = e.id().split("\\|", 3);
                // Limit 3 keeps any further | characters inside the param.
                if (p.length >= 2) ACTIVE_TRIGGERS.add(new TriggerRule(
                        p[0], p[1], e.amount(), p.length > 2 ? p[2] : ""));
            }
            case "tradescramble" -> {
                Identifier prof = Identifier.tryParse(e.id());
                if (prof != null) SCRAMBLED_PROFESSIONS.add(prof);
            }
            // Modifier id path is patch/<attribute path>/<tag>, one id per release and change
            // index.
            case "attribute" -> BuiltInRegistries.ATTRIBUTE.get(Identifier.parse(e.id()))
                    .ifPresent(h -> ACTIVE_ATTRS.add(new AttrContribution(h, e.amount(),
                            Identifier.fromNamespaceAndPath("patchnotes", "patch/"
                                    + BuiltInRegistries.ATTRIBUTE.getKey(h.value()).getPath() + "/" + tag))));
            case "dropswap" -> applyDropSwap(e);
            default -> {} // revert: the reverted version is skipped during replay
        }
    }

    private static void applyDropSwap(PatchEffect e) {
        // Needs exactly source>target; anything else adds no swap.
        String[] parts = e.id().split(">");
        if (parts.length != 2) return;
        Identifier src = Identifier.tryParse(parts[0]), tgt = Identifier.tryParse(parts[1]);
        if (src == null || tgt == null) return;
        // Count is at least 1, even for a stored 0 or negative amount.
        int count = Math.max(1, (int) e.amount());
        DropSwap swap;
        // An id that names an entity wins: the target spawns one of that mob, with count fixed at
        // 1.
        if (BuiltInRegistries.ENTITY_TYPE.containsKey(tgt)) {
            EntityType<?> et = BuiltInRegistries.ENTITY_TYPE.getValue(tgt);
            if (isBoss(et)) return;    // bosses are never spawned
            swap = new DropSwap(null, et, 1);
        } else {
            // fall back to the block's item when no item has this id
            Item item = BuiltInRegistries.ITEM.getOptional(tgt)
                    .orElseGet(() -> BuiltInRegistries.BLOCK.getValue(tgt).asItem());
            if (item == Items.AIR) return;
            swap = new DropSwap(item, null, count);
        }
        // The source is classed the same way: entity ids go to MOB_SWAPS, anything else to
        // BLOCK_SWAPS, and a later swap for the same source replaces the earlier one.
        if (BuiltInRegistries.ENTITY_TYPE.containsKey(src)) MOB_SWAPS.put(src, swap);
        else BLOCK_SWAPS.put(src, swap);
    }

    /**
     * Undo every effect the mod created and put the world back the way it was.
     */
    public static void resetAll(MinecraftServer server) {
        // Full wipe: modifiers off, rules, spawn and difficulty restored, saved history and
        // runtime state cleared, then the empty state pushed.
        PatchNotesData d = PatchNotesData.get(server);

        // drop every attribute modifier we own
        for (var pl : server.getPlayerList().getPlayers()) {
            // Runs before ACTIVE_ATTRS is cleared below, since it supplies the modifier ids to
            // remove.
            for (AttrContribution c : ACTIVE_ATTRS) {
                AttributeInstance inst = pl.getAttribute(c.attr());
                if (inst != null) inst.removeModifier(c.modId());
            }
            AttributeInstance sc = pl.getAttribute(Attributes.SCALE);
            if (sc != null) sc.removeModifier(WEREWOLF_SCALE);
            AttributeInstance ms = pl.getAttribute(Attributes.MOVEMENT_SPEED);
            if (ms != null) ms.removeModifier(MOMENTUM_SPEED);
        }

        // restore every game rule the mod ever touched, then force daylight back on
        d.originalGamerules.forEach((id, raw) -> {
            if (INT_RULES.containsKey(id)) { try { setInt(server, id, Integer.parseInt(raw)); } catch (NumberFormatException ignored) {} }
            else if (BOOL_RULES.containsKey(id)) setBool(server, id, Boolean.parseBoolean(raw));
        });
        // Daylight is switched on after the restore, whatever its captured original was.
        setBool(server, "doDaylightCycle", true);
        if (d.spawnCaptured) server.overworld().setRespawnData(LevelData.RespawnData.of(
                server.overworld().dimension(), new BlockPos(d.origSpawnX, d.origSpawnY, d.origSpawnZ),
                d.origSpawnAngle, 0.0f));
        if (d.origDifficulty >= 0) {
            server.setDifficulty(Difficulty.byId(d.origDifficulty), true);
            d.origDifficulty = -1;
        }
        REDACTED_PATCHES.clear();
        d.redactedPatches.clear();
        // Drops any preview so it cannot land after the reset.
        PENDING = null;
        ChaosEngine.reset();
        DEPRECATED_ITEMS.clear();

        d.applied.clear();
        d.originalGamerules.clear();
        d.revertedVersions.clear();
        d.placedBlocks.clear();
        d.textureSwapKind = "";
        d.textureSwapA = "";
        d.textureSwapB = "";
        d.patchesSinceRevertCoin = 0;
        d.tickCounter = 0;
        d.running = false;
        d.spawnCaptured = false;
        // the shared stash is erased with everything else
        for (int i = 0; i < d.sharedEnderItems.size(); i++) d.sharedEnderItems.set(i, ItemStack.EMPTY);
        SharedStash.reset();
        d.setDirty();

        // Runtime collections are cleared after the saved data; DEPRECATED_ITEMS was already
        // cleared above.
        ACTIVE_CURATED.clear();
        CURATED_AMOUNT.clear();
        ACTIVE_EFFECTS.clear();
        ACTIVE_ATTRS.clear();
        ACTIVE_PHASE.clear();
        ACTIVE_TRIGGERS.clear();
        SCRAMBLED_PROFESSIONS.clear();
        BLOCK_SWAPS.clear();
        MOB_SWAPS.clear();

        Clipboards.pushAll(server);
    }

    // ---------- per-player upkeep / proc ----------

    /** hold an upkeep effect steady. ABSORPTION is different: it is only granted when the player
     *  has none, for 1200 ticks, and no more often than once per cooldown. */
    private static void addUpkeepEffect(ServerPlayer pl, Holder<MobEffect> effect, String id,
                                        int duration, int amp) {
        // Resistance and Regeneration are capped at level III
        if (CAPPED_EFFECTS.contains(id)) amp = Math.min(amp, DEFENSE_CAP_AMP);
        // Absorption is granted only when none is active and at most once per cooldown, then held
        // for 1200 ticks, so it is not renewed on every upkeep.
        if (id.equals("minecraft:absorption")) {
            if (pl.hasEffect(effect)) return;   // never stomp a live absorption
            long now = pl.level().getGameTime();
            Long last = ABSORB_LAST.get(pl.getUUID());
            // Example: granted at game time 10000, the next grant can come at 10600 at the
            // earliest, and only once the previous one has ended.
            if (last != null && now - last < ABSORPTION_COOLDOWN_TICKS) return;
            ABSORB_LAST.put(pl.getUUID(), now);
            duration = 1200;
        }
        // Not ambient, particles hidden, icon shown.
        pl.addEffect(new MobEffectInstance(effect, duration, amp, false, false, true));
    }

    /** periodic upkeep: keeps summed mob effects present and attribute modifiers correct */
    public static void upkeep(ServerPlayer pl) {
        // sum levels per effect so overlapping patches stack into one effect
        Map<Holder<MobEffect>, Integer> summed = new HashMap<>();
        // Each contribution adds amplifier + 1 levels; Speed II (amp 1) plus Speed I (amp 0) sums
        // to 3, held as amplifier 2, i.e. Speed III.
        for (EffectContribution c : ACTIVE_EFFECTS) summed.merge(c.effect(), c.amplifier() + 1, Integer::sum);
        RandomSource rnd = pl.level().getRandom();
        for (var e : summed.entrySet()) {
            String id = BuiltInRegistries.MOB_EFFECT.getKey(e.getKey().value()).toString();
            if (PUNISHING.contains(id)) {
                if (!pl.hasEffect(e.getKey()) && rnd.nextInt(30) == 0) {
                    // punishing effects strike at random for 4-12 seconds
                    pl.addEffect(new MobEffectInstance(e.getKey(), (4 + rnd.nextInt(9)) * 20, 0, false, true, true));
                }
                continue;
            }
            addUpkeepEffect(pl, e.getKey(), id, 200, Math.max(0, Math.min(9, e.getValue() - 1)));
        }

        // attribute modifiers: rebuild only if amount differs
        for (AttrContribution c : ACTIVE_ATTRS) {
            AttributeInstance inst = pl.getAttribute(c.attr());
            if (inst == null) continue;
            AttributeModifier existing = inst.getModifier(c.modId());
            // Skips modifiers that already carry the right amount; otherwise they are replaced, so
            // a re-tuned amount lands on the next upkeep.
            if (existing != null && existing.amount() == c.amount()) continue;
            inst.removeModifier(c.modId());
            // Permanent modifiers are saved with the player, which is why rebuild and reset remove
            // them by id.
            inst.addPermanentModifier(new AttributeModifier(c.modId(), c.amount(),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }

        // script-driven curated effects
        if (ACTIVE_CURATED.contains(CuratedPatch.FLOATY))
            pl.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, false, false, true));
        if (ACTIVE_CURATED.contains(CuratedPatch.MINING_FRENZY))
            pl.addEffect(new MobEffectInstance(MobEffects.HASTE, 100, 1, false, false, true));
        if (ACTIVE_CURATED.contains(CuratedPatch.HEAVY_INVENTORY)) {
            var items = pl.getInventory().getNonEquipmentItems();
            long used = items.stream().filter(s -> !s.isEmpty()).count();
            // Slowness by filled main slots: with 36 slots, 33 or more gives Slowness II, 19 to 32
            // Slowness I, 18 or fewer none.
            int amp = used >= items.size() - 3 ? 1 : used > items.size() / 2 ? 0 : -1;
            if (amp >= 0) pl.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, amp, false, false, true));
        }

        // phase-based effects
        ServerLevel lvl = pl.level();
        // Effects of the other phase are not removed; they lapse when their 60-tick duration runs
        // out.
        boolean night = lvl.isDarkOutside();
        for (PhaseEffect pe : ACTIVE_PHASE) if (pe.night() == night)
            addUpkeepEffect(pl, pe.effect(), BuiltInRegistries.MOB_EFFECT.getKey(pe.effect().value()).toString(),
                    60, pe.amplifier());
        if (ACTIVE_CURATED.contains(CuratedPatch.SUN_SICKNESS) && lvl.isBrightOutside()
                && lvl.canSeeSky(pl.blockPosition()))
            pl.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0, false, false, true));
        if (ACTIVE_CURATED.contains(CuratedPatch.WEREWOLF)) {
            AttributeInstance sc = pl.getAttribute(Attributes.SCALE);
            // The full-moon check reads the moon phase at the player's position; on any other
            // night or in daytime the scale modifier is removed.
            if (night && lvl.environmentAttributes().getValue(EnvironmentAttributes.MOON_PHASE, pl.blockPosition())
                    == MoonPhase.FULL_MOON) {
                pl.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 40, 1, false, false, true));
                pl.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 0, false, false, true));
                pl.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 40, 0, false, false, true));
                // The transient scale modifier is added once and is not saved, while the 40-tick
                // effects are renewed on each upkeep.
                if (sc != null && sc.getModifier(WEREWOLF_SCALE) == null)
                    sc.addTransientModifier(new AttributeModifier(WEREWOLF_SCALE, 0.35,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            } else if (sc != null) sc.removeModifier(WEREWOLF_SCALE);
        }
        if (ACTIVE_CURATED.contains(CuratedPatch.DEEP_MINER) && pl.getY() < 40)
            pl.addEffect(new MobEffectInstance(MobEffects.HASTE, 100, 0, false, false, true));
        // 0.1 exhaustion per upkeep call, so the drain depends on how often upkeep runs.
        if (ACTIVE_CURATED.contains(CuratedPatch.STARVATION)) pl.getFoodData().addExhaustion(0.1f);
        if (ACTIVE_CURATED.contains(CuratedPatch.SATURATED)) {
            // Hunger and saturation are pinned at full on every call.
            pl.getFoodData().setFoodLevel(20);
            pl.getFoodData().setSaturation(8.0f);
        }
    }

    /** apply the stampede to a freshly spawned living mob: SCALE and SPEED are both shifted by
     *  the rolled amount (never below -85%). */
    public static void applyStampede(LivingEntity mob) {
        // Modifier is amount minus 1: the 1.4 fallback gives +40%, and amount 0.1 gives -0.9,
        // clamped to -0.85.
        double m = Math.max(-0.85, curatedAmount(CuratedPatch.MOB_STAMPEDE, 1.4) - 1.0);
        addMod(mob, Attributes.SCALE, m, "stampede");
        addMod(mob, Attributes.MOVEMENT_SPEED, m, "stampede");
    }

    /** AGGRO RANGE: every spawned mob gets a follow-range modifier of the rolled amount. */
    public static void applyAggroRange(LivingEntity mob) {
        // With the patch not rolled, the 0 fallback adds a zero-amount modifier.
        double m = curatedAmount(CuratedPatch.AGGRO_RANGE, 0.0);
        addMod(mob, Attributes.FOLLOW_RANGE, m, "aggro_range");
    }

    private static void addMod(LivingEntity mob, Holder<Attribute> attr,
                               double amount, String tag) {
        AttributeInstance inst = mob.getAttribute(attr);
        if (inst == null) return;
        // Id joins the tag and the attribute's description id, so a mob gets at most one modifier
        // per tag and attribute and keeps its first amount.
        Identifier id = Identifier.fromNamespaceAndPath("patchnotes",
                tag + "/" + attr.value().getDescriptionId());
        if (inst.getModifier(id) == null)
            inst.addPermanentModifier(new AttributeModifier(id, amount,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void capture(MinecraftServer server, PatchNotesData d, String id) {
        if (d.originalGamerules.containsKey(id)) return; // already backed up the pristine value
        var gr = server.getGameRules();
        // Stored as strings and parsed back by rebuildRuntime and resetAll.
        if (INT_RULES.containsKey(id)) d.originalGamerules.put(id, Integer.toString(gr.get(INT_RULES.get(id))));
        else if (BOOL_RULES.containsKey(id)) d.originalGamerules.put(id, Boolean.toString(gr.get(BOOL_RULES.get(id))));
    }

    private static void setBool(MinecraftServer server, String id, boolean value) {
        GameRule<Boolean> key = BOOL_RULES.get(id);
        // Names outside the allowlist are ignored.
        if (key != null) server.getGameRules().set(key, value, server);
    }

    private static void setInt(MinecraftServer server, String id, int value) {
        GameRule<Integer> key = INT_RULES.get(id);
        // Names outside the allowlist are ignored.
        if (key != null) server.getGameRules().set(key, value, server);
    }

    // ---------- display ----------

    public static String effectLine(PatchEffect e) {
        // One chat line per change, shared by announcements, previews and forced patches.
        return switch (e.kind()) {
            case "curated" -> {
                CuratedPatch c = CuratedPatch.valueOf(e.id());
                if (c == CuratedPatch.TEXTURE_SWAP) {
                    String[] p = e.extra().split("\\|", 3);
                    // A malformed texture swap extra falls through to the generic curated text.
                    if (p.length == 3) yield pretty(p[1]) + " and " + pretty(p[2])
                            + " textures have been swapped";
                }
                yield c == CuratedPatch.DEPRECATED && !e.extra().isEmpty()
                        ? pretty(e.extra()) + " has been deprecated and can no longer be crafted"
                        : c.format(e.amount());
            }
            case "gamerule" -> "Game rule " + e.id() + " = " + ruleValueText(e);
            // Punishing effects are shown without a level, since upkeep applies them at level I.
            case "effect" -> PUNISHING.contains(e.id())
                    ? "All players will randomly be given " + pretty(e.id())
                    : "All players: " + pretty(e.id()) + " " + roman((int) e.amount() + 1);
            case "attribute" -> "Player " + pretty(e.id()) + " " + signedPct(e.amount());
            case "dropswap" -> {
                String[] p = e.id().split(">");
                String src = pretty(p[0]);
                String tgtId = p.length > 1 ? p[1] : "?";
                String tgt = pretty(tgtId);
                int n = Math.max(1, (int) e.amount());
                Identifier tgtRl = Identifier.tryParse(tgtId);
                boolean tgtIsMob = tgtRl != null && BuiltInRegistries.ENTITY_TYPE.containsKey(tgtRl);
                // a mob source spawns on death, a block source when broken
                Identifier srcRl = Identifier.tryParse(p[0]);
                boolean srcIsMob = srcRl != null && BuiltInRegistries.ENTITY_TYPE.containsKey(srcRl);
                if (tgtIsMob) {
                    // Article from the first letter of the display name, e.g. "an Enderman" but "a
                    // Zombie".
                    String article = "AEIOU".indexOf(Character.toUpperCase(tgt.charAt(0))) >= 0 ? "an " : "a ";
                    yield src + " spawns " + article + tgt + (srcIsMob ? " on death" : " when broken");
                }
                // Any source swapped to an item reads "now drops"; counts above 1 add " xN".
                yield src + " now drops " + tgt + (n > 1 ? " x" + n : "");
            }
            case "phaseeffect" -> {
                String[] p = e.id().split("\\|");
                String phase = p[0].equals("night") ? "night" : "day";
                String eff = pretty(p.length > 1 ? p[1] : "?");
                yield "Players will be given " + eff + " " + roman((int) e.amount() + 1) + " during " + phase;
            }
            case "trigger" -> triggerLine(e);
            case "tradescramble" -> pretty(e.id()) + " villagers now sell random items";
            // Shown as v1.<minor>, e.g. id 7 reads "Reverts Patch v1.7".
            case "revert" -> "Reverts Patch v1." + e.id();
            default -> "Unknown change";
        };
    }

    private static String triggerLine(PatchEffect e) {
        String[] p = e.id().split("\\|", 3);
        String trig = p.length > 0 ? p[0] : "?";
        String out = p.length > 1 ? p[1] : "?";
        String param = p.length > 2 ? p[2] : "";
        // Whole percent, e.g. 0.087 shows as 9%.
        int pct = (int) Math.round(e.amount() * 100);
        String verb = switch (trig) {
            case "sneak" -> "Sneaking";
            case "jump" -> "Jumping";
            case "sprint" -> "Breaking into a sprint";
            case "mine" -> "Breaking a block";
            case "place" -> "Placing a block";
            case "craft" -> "Crafting an item";
            case "attack" -> "Hitting a mob";
            case "hurt" -> "Taking damage";
            case "eat" -> "Eating";
            case "land" -> "Landing from a fall";
            case "open" -> "Opening a container";
            case "pickup" -> "Picking up an item";
            default -> trig;
        };
        // The effect id loses its #level suffix; spawnmob and dropitem params have none.
        String effId = param.contains("#") ? param.substring(0, param.indexOf('#')) : param;
        String mob = pretty(param);
        // The empty check guards charAt; the article is used only for spawnmob.
        String article = mob.isEmpty() ? "a " : "AEIOU".indexOf(Character.toUpperCase(mob.charAt(0))) >= 0 ? "an " : "a ";
        String tail = switch (out) {
            case "effect" -> "inflict " + pretty(effId) + " on you";
            case "spawnmob" -> "spawn " + article + mob;
            case "dropitem" -> "drop " + mob;
            case "launch" -> "launch you skyward";
            case "teleport" -> "blink you a short distance";
            case "ignite" -> "set you on fire";
            case "sound" -> "play a random sound";
            case "xp" -> "give you a little XP";
            case "zap" -> "sting you for a bit of damage";
            case "heal" -> "heal you slightly";
            default -> out;
        };
        return verb + " has a " + pct + "% chance to " + tail;
    }

    /** which way a change leans: +1 helpful, -1 harmful, 0 neutral */
    public static int sign(PatchEffect e) {
        return switch (e.kind()) {
            // Curated patches decide their own sign from the rolled amount.
            case "curated" -> CuratedPatch.valueOf(e.id()).dynamicSign(e.amount());
            case "effect" -> effectSign(e.id());
            case "phaseeffect" -> { String[] p = e.id().split("\\|"); yield p.length > 1 ? effectSign(p[1]) : 0; }
            case "trigger" -> {
                String[] p = e.id().split("\\|", 3);
                String out = p.length > 1 ? p[1] : "";
                yield switch (out) {
                    // Heavy outcomes other than teleport count as harmful; teleport, launch, sound
                    // and dropitem are neutral.
                    case "zap", "ignite", "spawnmob" -> -1;
                    case "heal", "xp" -> 1;
                    case "effect" -> { String pm = p.length > 2 ? p[2] : ""; yield effectSign(pm.contains("#") ? pm.substring(0, pm.indexOf('#')) : pm); }
                    default -> 0;
                };
            }
            // Integer rules come out neutral, since gameruleSign only names boolean rules.
            case "gamerule" -> gameruleSign(e.id(), e.amount() != 0);
            case "attribute" -> {
                // Namespace stripped so the path alone can be compared.
                String p = e.id().substring(e.id().indexOf(':') + 1);
                // for these attributes you benefit when they go DOWN
                boolean moreIsWorse = p.equals("fall_damage_multiplier") || p.equals("burning_time");
                boolean positive = e.amount() >= 0;
                // Example: burning_time at -0.3 gives positive false and moreIsWorse true, so +1;
                // an amount of exactly 0 counts as positive.
                yield (positive != moreIsWorse) ? 1 : -1;
            }
            default -> 0;
        };
    }

    private static int effectSign(String id) {
        Identifier rl = Identifier.tryParse(id);
        if (rl == null) return 0;
        // Neutral category, unknown ids and unparsable ids all give 0.
        return BuiltInRegistries.MOB_EFFECT.getOptional(rl)
                .map(me -> switch (me.getCategory()) {
                    case BENEFICIAL -> 1;
                    case HARMFUL -> -1;
                    default -> 0;
                }).orElse(0);
    }

    private static int gameruleSign(String id, boolean value) {
        // the first group helps when enabled, the second helps when disabled
        return switch (id) {
            case "keepInventory", "naturalRegeneration", "showDeathMessages", "forgiveDeadPlayers" -> value ? 1 : -1;
            case "fallDamage", "fireDamage", "drowningDamage", "freezeDamage", "doInsomnia", "mobGriefing" -> value ? -1 : 1;
            default -> 0;
        };
    }

    private static String ruleValueText(PatchEffect e) {
        // Integer rules print the truncated amount; all others print true or false.
        if (INT_RULES.containsKey(e.id())) return Integer.toString((int) e.amount());
        return Boolean.toString(e.amount() != 0);
    }

    private static String signedPct(double mult) {
        // 0.456 gives +46%, -0.1 gives -10%, and zero shows +0%.
        int pct = (int) Math.round(mult * 100);
        return (pct >= 0 ? "+" : "") + pct + "%";
    }

    /** humanize ids: strip namespace, spaces-ify separators, drop the "generic" and "player" words */
    private static String pretty(String resourceLocation) {
        // e.g. minecraft:generic.max_health becomes "Max Health".
        String path = resourceLocation.contains(":")
                ? resourceLocation.substring(resourceLocation.indexOf(':') + 1) : resourceLocation;
        String[] words = path.replace('.', ' ').replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty() || w.equals("generic") || w.equals("player")) continue;
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(' ');
        }
        String result = sb.toString().trim();
        // If every word was dropped, the raw path is returned instead of an empty string.
        return result.isEmpty() ? path : result;
    }

    private static String roman(int n) {
        // Only 1 to 4 get numerals; higher levels print as digits, e.g. 5.
        return switch (n) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; default -> Integer.toString(n); };
    }
}
