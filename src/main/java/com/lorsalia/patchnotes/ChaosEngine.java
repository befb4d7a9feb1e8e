/*
 * Runs a timed chaos loop on the server. tick advances a countdown kept in the saved data, and
 * when the countdown reaches the interval it takes the winner of an open chat vote or rolls a
 * fresh pick, then applies it. A scripted event runs once and is only announced. A catalog effect
 * is appended to the saved applied list under a new chaos number, rebuilt into the runtime, and
 * tracked in the static ACTIVE list with its own boss bar until expire removes it. Expiry runs
 * every 10 ticks and bars refresh every 20, and a capped history list feeds the clipboard text.
 * Apart from the saved data, all state lives in static fields, which reset clears together.
 */
package com.lorsalia.patchnotes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.GameMasterBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Patch Notes chaos mode: on a countdown it rolls either a catalog effect or a
 * scripted event, applies it, shows boss bars for active effects and the next
 * roll, and streams the state to clipboards through {@link Clipboards}.
 *
 * Applied effects are keyed on their minor number and removed when they expire.
 */
@EventBusSubscriber(modid = "patchnotes")
public final class ChaosEngine {
    private ChaosEngine() {}

    /** One rolled action: either a catalog effect or a scripted event. */
    public record Pick(PatchEffect effect, ChaosEvent event, int sign, String line) {}

    /**
     * A timed catalog effect. minor matches the AppliedPatch number that expire removes, total is
     * the full duration in ticks used for bar progress, and endTick is the server tick it ends on.
     */
    private static final class Active {
        final int minor, total, endTick, sign;
        final String line;
        final ServerBossEvent bar;

        Active(int minor, int total, int endTick, int sign, String line, ServerBossEvent bar) {
            this.minor = minor; this.total = total; this.endTick = endTick;
            this.sign = sign; this.line = line; this.bar = bar;
        }
    }

    /** Curated patches that are never rolled in chaos mode. */
    private static final Set<CuratedPatch> EXCLUDED = EnumSet.of(
            CuratedPatch.TEXTURE_SWAP, CuratedPatch.PATCH_PACE, CuratedPatch.BALANCE_PASS,
            CuratedPatch.REDACTED, CuratedPatch.EARLY_ACCESS, CuratedPatch.DIFFICULTY_ROULETTE,
            CuratedPatch.JEI_BLACKOUT);

    /**
     * Effects currently running, in the order they were applied; entries leave only through expire
     * or reset.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();
    /**
     * History lines with the newest first, capped at 14 entries by remember.
     */
    private static final List<String> RECENT = new ArrayList<>();
    /**
     * Countdown bar, created lazily by updateBars and set back to null by reset.
     */
    private static ServerBossEvent nextBar;

    /**
     * Length of the vote window in ticks, which is 10 seconds at 20 ticks a second; the vote opens
     * this many ticks before the interval ends.
     */
    private static final int VOTE_TICKS = 200;

    // Voting state.
    private static List<Pick> pendingVote;
    /**
     * Set once a vote has been attempted in the current countdown, so a roll that yields fewer
     * than two options is not retried every tick; it is cleared whenever the countdown restarts.
     */
    private static boolean voteTried;
    /** Stable key of the last applied pick, so a roll can't immediately repeat it. */
    private static String lastKey;

    // --- Tick loop ---

    public static void tick(MinecraftServer server, PatchNotesData d) {
        int now = server.getTickCount();
        int interval = PatchEngine.effectiveIntervalTicks();

        // Expiry runs even while paused, so effects keep running out; because it only runs every
        // 10 ticks, an effect can outlast its endTick by up to 9 ticks.
        if (now % 10 == 0) expire(server, d, now);

        if (d.running) {
            // The counter only advances while running, so pausing freezes the countdown where it
            // is.
            d.tickCounter++;

            // Open a vote near the end of the countdown when voting is enabled.
            if (voteEnabled() && pendingVote == null && !voteTried
                    && d.tickCounter >= Math.max(0, interval - VOTE_TICKS) && d.tickCounter < interval) {
                // With an interval of 1200 the window covers counter values 1000 to 1199. With an
                // interval under 200, Math.max lets the window open from 0.
                voteTried = true;
                // Three options are requested, but duplicates are dropped, so fewer may come back;
                // a vote needs at least two.
                List<Pick> picks = rollPicks(server, 3);
                if (picks.size() >= 2) {
                    pendingVote = picks;
                    TwitchVote.startChaosVote(server, picks.stream().map(Pick::line).toList());
                }
            }

            if (d.tickCounter >= interval) {
                d.tickCounter = 0;
                voteTried = false;
                Pick pick;
                if (pendingVote != null) {
                    // The resolved index is capped at the last option, so a larger result selects
                    // the final pick.
                    int idx = Math.min(TwitchVote.resolveChaosVote(server), pendingVote.size() - 1);
                    pick = pendingVote.get(idx);
                    pendingVote = null;
                } else {
                    // rollPick returns null when every candidate is rejected, and then this
                    // interval passes with nothing applied.
                    pick = rollPick(server);
                }
                if (pick != null) apply(server, d, pick);
            }
        }
        if (now % 20 == 0) updateBars(server, d, now, interval);
        // While effects run, clipboards get a full push every 10 seconds so the remaining times
        // they show stay current.
        if (now % 200 == 0 && !ACTIVE.isEmpty()) Clipboards.pushAll(server);
    }

    /** Skips the countdown and rolls immediately. */
    public static void triggerNow(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        // Restarts the countdown from zero after the forced roll; a chat vote still open is
        // dropped and voting re-arms for the new countdown.
        d.tickCounter = 0;
        // The chat vote is cancelled only if one was actually opened.
        if (pendingVote != null) TwitchVote.cancelVote();
        pendingVote = null;
        voteTried = false;
        Pick pick = rollPick(server);
        if (pick != null) apply(server, d, pick);
    }

    private static boolean voteEnabled() {
        // Voting needs both the Twitch toggle and a channel name that is not blank.
        return Config.TWITCH_ENABLED.get() && !Config.TWITCH_CHANNEL.get().isBlank();
    }

    // --- Apply ---

    private static void apply(MinecraftServer server, PatchNotesData d, Pick pick) {
        // Set before branching, so events and effects alike block an immediate repeat in rollPick.
        lastKey = key(pick);
        PlayerList pm = server.getPlayerList();
        // Events have no duration. They run once, are announced and recorded in history, and never
        // enter ACTIVE.
        if (pick.event() != null) {
            ChaosEvent ev = pick.event();
            runEvent(server, ev);
            pm.broadcastSystemMessage(Component.literal("\u00A7d\u00A7l[Chaos] \u00A7r\u00A7f" + ev.title
                    + "\u00A77 - " + ev.desc), false);
            remember(ev.sign, "Event: " + ev.title);
            return;
        }

        RandomSource rnd = server.overworld().getRandom();
        PatchEffect e = pick.effect();
        // Pre-incrementing gives each applied effect a fresh minor number, which expire later uses
        // to remove exactly this AppliedPatch.
        int minor = ++d.chaosCounter;
        // Dividing the overworld clock by 24000 ticks per day gives the day number stored with the
        // patch.
        int day = (int) (server.overworld().getOverworldClockTime() / 24000L);
        d.applied.add(new AppliedPatch(minor, day, new ArrayList<>(List.of(e))));
        // The runtime is rebuilt after the patch is added, so the new effect is part of the
        // rebuilt runtime.
        PatchEngine.rebuildRuntime(server);

        int base = Config.CHAOS_DURATION_SECONDS.get() * 20;
        // The configured base is scaled by a factor from 0.6 up to just under 1.5. With 60 seconds
        // configured, the base is 1200 ticks and the total falls between 720 and just under 1800
        // ticks.
        int total = (int) (base * (0.6 + rnd.nextDouble() * 0.9));
        ServerBossEvent bar = new ServerBossEvent(UUID.randomUUID(), Component.literal(pick.line()),
                colorFor(pick.sign()), BossEvent.BossBarOverlay.PROGRESS);
        // endTick is based on the server tick count, which is the same clock that expire and
        // updateBars compare against.
        ACTIVE.add(new Active(minor, total, server.getTickCount() + total, pick.sign(), pick.line(), bar));
        // Only players online now are added here; players who join later are added by updateBars.
        for (ServerPlayer p : pm.getPlayers()) bar.addPlayer(p);

        pm.broadcastSystemMessage(Component.literal("\u00A7d\u00A7l[Chaos] \u00A7r"
                + prefix(pick.sign()) + pick.line()
                + " \u00A77(" + total / 20 + "s)"), false);
        d.setDirty();
        Clipboards.pushAll(server);
    }

    private static void expire(MinecraftServer server, PatchNotesData d, int now) {
        boolean any = false;
        // Removing through the iterator lets entries be dropped while scanning. The rebuild, the
        // dirty mark and the push happen once after the loop, and only if something ended.
        for (var it = ACTIVE.iterator(); it.hasNext(); ) {
            Active a = it.next();
            if (a.endTick > now) continue;
            it.remove();
            any = true;
            a.bar.removeAllPlayers();
            // Removing by minor takes only this chaos effect out of the saved applied list.
            d.applied.removeIf(r -> r.minor() == a.minor);
            remember(a.sign, "Ended: " + a.line);
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal("\u00A77[Chaos] ended: " + a.line), false);
        }
        if (any) {
            PatchEngine.rebuildRuntime(server);
            d.setDirty();
            Clipboards.pushAll(server);
        }
    }

    private static void updateBars(MinecraftServer server, PatchNotesData d, int now, int interval) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        for (Active a : ACTIVE) {
            int left = Math.max(0, a.endTick - now);
            a.bar.setName(Component.literal(a.line + " \u00A77" + left / 20 + "s"));
            // Progress is remaining ticks over total, capped at 1. For example, 600 of 1200 ticks
            // left shows a half bar labelled 30s.
            a.bar.setProgress(Math.min(1f, left / (float) a.total));
            // Re-adding every online player on each refresh covers joins and rejoins; onLogout
            // removes players who leave.
            for (ServerPlayer p : players) a.bar.addPlayer(p);
        }
        if (nextBar == null) {
            nextBar = new ServerBossEvent(UUID.randomUUID(), Component.literal("Next effect"),
                    BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
        }
        if (!d.running) {
            nextBar.setName(Component.literal("\u00A7d[Chaos] \u00A7rpaused"));
            nextBar.setProgress(0f);
        } else if (pendingVote != null) {
            nextBar.setName(Component.literal("\u00A7d[Chaos] \u00A7rchat is voting..."));
            // During a vote the bar drains over the final VOTE_TICKS. With an interval of 1200 and
            // a counter of 1100 it shows 100/200 = 0.5.
            nextBar.setProgress(Math.max(0f, Math.min(1f, (interval - d.tickCounter) / (float) VOTE_TICKS)));
        } else {
            int remain = Math.max(0, interval - d.tickCounter);
            nextBar.setName(Component.literal("\u00A7d[Chaos] \u00A7rnext effect in " + remain / 20 + "s"));
            // Otherwise the bar fills as the roll approaches. An interval of zero shows an empty
            // bar instead of dividing by zero.
            nextBar.setProgress(interval == 0 ? 0f : Math.min(1f, d.tickCounter / (float) interval));
        }
        for (ServerPlayer p : players) nextBar.addPlayer(p);
    }

    public static void reset() {
        // Detaches every bar from its players before the lists are cleared. Saved data, including
        // the applied list and counters, is not touched here.
        for (Active a : ACTIVE) a.bar.removeAllPlayers();
        ACTIVE.clear();
        RECENT.clear();
        if (nextBar != null) {
            nextBar.removeAllPlayers();
            nextBar = null;
        }
        pendingVote = null;
        voteTried = false;
        lastKey = null;
        TwitchVote.cancelVote();
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer pl) {
            // Drops the leaving player from every active bar and from the countdown bar.
            for (Active a : ACTIVE) a.bar.removePlayer(pl);
            if (nextBar != null) nextBar.removePlayer(pl);
        }
    }

    // --- Rolling ---

    /** Rolls a pick, preferring a randomly chosen good/bad side, that isn't the one just applied. */
    private static Pick rollPick(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        RandomSource rnd = server.overworld().getRandom();
        // A coin flip decides whether this roll prefers a negative pick, and up to 40 candidates
        // are tried.
        boolean wantNegative = rnd.nextBoolean();
        Pick fallback = null;
        for (int i = 0; i < 40; i++) {
            Pick p = candidate(rnd, d);
            // Null candidates and any repeat of the last applied key are skipped outright.
            if (p == null || key(p).equals(lastKey)) continue;
            if ((p.sign() < 0) == wantNegative) return p;
            // Keeps the first usable candidate from the wrong side. Null is returned only if every
            // try was rejected.
            if (fallback == null) fallback = p;
        }
        return fallback; // no roll had the wanted side; take the first usable one
    }

    private static String key(Pick p) {
        // Events are keyed on the enum name and effects on kind and id, so the same effect with a
        // different amount still counts as a repeat.
        return p.event() != null ? "event:" + p.event().name()
                : "effect:" + p.effect().kind() + ":" + p.effect().id();
    }

    /** Rolls up to {@code n} distinct picks for a vote. */
    private static List<Pick> rollPicks(MinecraftServer server, int n) {
        List<Pick> out = new ArrayList<>();
        // Each option is a full rollPick with its own side preference. The 30 attempts bound the
        // loop when duplicates keep appearing; duplicates are compared by display line.
        for (int i = 0; i < 30 && out.size() < n; i++) {
            Pick p = rollPick(server);
            if (p == null || out.stream().anyMatch(x -> x.line().equals(p.line()))) continue;
            out.add(p);
        }
        return out;
    }

    private static Pick candidate(RandomSource rnd, PatchNotesData d) {
        // 30% of candidates are a scripted event.
        if (rnd.nextInt(100) < 30) {
            // Within the 30% event branch, each event has equal odds.
            ChaosEvent ev = ChaosEvent.values()[rnd.nextInt(ChaosEvent.values().length)];
            return new Pick(null, ev, ev.sign, ev.title + " - " + ev.desc);
        }
        List<PatchEffect> taken = new ArrayList<>();
        // Collects every effect from every saved applied patch, normal or chaos, and passes them
        // to rollEffect as the taken list.
        for (var a : d.applied) taken.addAll(a.effects());
        PatchEffect e = PatchEngine.rollEffect(rnd, taken, d, 0);
        // revert and phaseeffect kinds, and excluded curated patches, produce null so that
        // rollPick tries again.
        if (e == null || e.kind().equals("revert") || e.kind().equals("phaseeffect")) return null;
        if (e.kind().equals("curated") && EXCLUDED.contains(CuratedPatch.valueOf(e.id()))) return null;
        e = boost(e, rnd);
        return new Pick(e, null, PatchEngine.sign(e), PatchEngine.effectLine(e));
    }

    /**
     * Strengthens a rolled effect for chaos mode: curated values move toward the
     * ends of their range, other kinds get scaled amounts.
     */
    private static PatchEffect boost(PatchEffect e, RandomSource rnd) {
        return switch (e.kind()) {
            case "curated" -> {
                CuratedPatch c = CuratedPatch.valueOf(e.id());
                // Curated patches with no value, or with no {} slot in their description, are
                // returned as rolled.
                if (!c.valued() || !c.desc.contains("{}")) yield e;
                // Chances land in the top 40% of the range; other values near either end.
                double t;
                if (c.fmt == CuratedPatch.Fmt.CHANCE) t = 0.60 + 0.40 * rnd.nextDouble();
                else t = rnd.nextBoolean() ? 0.35 * rnd.nextDouble() : 0.65 + 0.35 * rnd.nextDouble();
                yield new PatchEffect(e.kind(), e.id(), c.rollMin + (c.rollMax - c.rollMin) * t, e.extra());
            }
            // The amount is multiplied by 1.5 and then kept within -0.85 to 3.0. For example, 0.4
            // becomes 0.6, and -0.7 becomes -1.05, which is raised to -0.85.
            case "attribute" -> new PatchEffect(e.kind(), e.id(),
                    Math.max(-0.85, Math.min(3.0, e.amount() * 1.5)), e.extra());
            // The amount is raised to at least 1 or 2, chosen at random, and is never lowered.
            case "effect" -> new PatchEffect(e.kind(), e.id(), Math.max(e.amount(), 1 + rnd.nextInt(2)), e.extra());
            // Scaled by 1.6 and capped at 0.6. For example, 0.3 becomes 0.48, and 0.5 becomes 0.8,
            // which is capped to 0.6.
            case "trigger" -> new PatchEffect(e.kind(), e.id(), Math.min(0.6, e.amount() * 1.6), e.extra());
            default -> e;
        };
    }

    // --- Clipboard format ---

    public static void fillClipboard(MinecraftServer server,
                                     List<String> current, List<String> active, List<String> history) {
        // Appends to three lists the caller provides. current gets a header plus the active lines,
        // active gets only the effect lines, and history gets the recent list.
        int now = server.getTickCount();
        current.add("#Chaos Mode  \u2022  " + ACTIVE.size()
                + (ACTIVE.size() == 1 ? " effect" : " effects") + " active");
        current.add("#");
        for (Active a : ACTIVE) {
            // Integer division truncates the remaining seconds, so 39 ticks left shows 1s.
            String line = mark(a.sign) + a.line + "  (" + Math.max(0, (a.endTick - now) / 20) + "s)";
            current.add(line);
            active.add(line);
        }
        if (ACTIVE.isEmpty()) {
            current.add("#Nothing active right now.");
            active.add("#Nothing active right now.");
        }
        history.add("#Recent chaos");
        history.add("#");
        if (RECENT.isEmpty()) history.add("#Nothing has happened yet.");
        else history.addAll(RECENT);
    }

    private static void remember(int sign, String text) {
        // Inserts at the front, then trims the oldest entries until at most 14 remain.
        RECENT.add(0, mark(sign) + text);
        while (RECENT.size() > 14) RECENT.remove(RECENT.size() - 1);
    }

    private static char mark(int sign) {
        // Good, bad and neutral signs map to '+', '-' and '~' respectively.
        return sign > 0 ? '+' : sign < 0 ? '-' : '~';
    }

    private static String prefix(int sign) {
        // Uses section-sign colour codes: a green plus for good, a red minus for bad, and a grey
        // dash for neutral.
        return sign > 0 ? "\u00A7a + \u00A7r\u00A77" : sign < 0 ? "\u00A7c - \u00A7r\u00A77" : "\u00A77 - ";
    }

    private static BossEvent.BossBarColor colorFor(int sign) {
        // Green for good, red for bad, and yellow for neutral bars.
        return sign > 0 ? BossEvent.BossBarColor.GREEN
                : sign < 0 ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.YELLOW;
    }

    // --- Scripted events ---

    private static void runEvent(MinecraftServer server, ChaosEvent ev) {
        RandomSource rnd = server.overworld().getRandom();
        // Only players who are alive and not spectating are affected by events.
        List<ServerPlayer> ps = server.getPlayerList().getPlayers().stream()
                .filter(p -> !p.isSpectator() && p.isAlive()).toList();
        switch (ev) {
            case TELEPORT_SHUFFLE -> ps.forEach(p -> scatter(p, rnd));
            case SKY_LAUNCH -> ps.forEach(p -> {
                p.setDeltaMovement(0, 1.5, 0);
                p.syncVelocity = true;
                p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
            });
            case MOB_WAVE -> ps.forEach(p -> mobWave(p, rnd));
            case INVENTORY_SHAKE -> ps.forEach(PatchEvents::shuffleInventory);
            case SWAP_PLACES -> swapPlaces(ps, rnd);
            case ITEM_SHOWER -> ps.forEach(p -> itemShower(p, rnd));
            case TNT_RAIN -> ps.forEach(p -> tntRain(p, rnd));
            case LIGHTNING_STORM -> ps.forEach(p -> lightning(p, rnd));
            case TIME_WARP -> {
                ServerLevel ow = server.overworld();
                // Advances the overworld clock by 6000 to 11999 ticks, which is a quarter to
                // almost half a day.
                PatchEngine.setDayTime(ow, ow.getOverworldClockTime() + 6000 + rnd.nextInt(6000));
            }
            case FEAST -> ps.forEach(p -> {
                // eat(20, 1f) fills the whole hunger bar, and heal restores full health.
                p.getFoodData().eat(20, 1f);
                p.heal(p.getMaxHealth());
            });
            // Gives 4 to 8 levels to each player.
            case XP_BURST -> ps.forEach(p -> p.giveExperienceLevels(4 + rnd.nextInt(5)));
            case GRAVITY_FLIP -> ps.forEach(ChaosEngine::gravityFlip);
            // Acts once for the whole server rather than once per player.
            case DURABILITY_SHUFFLE -> PatchEngine.randomizeGear(server);
        }
    }

    /** Surface height in the overworld; the given fallback in other dimensions. */
    private static int groundY(ServerLevel sl, int x, int z, int fallbackY) {
        // Only the overworld uses the MOTION_BLOCKING heightmap; other dimensions use the caller's
        // fallback Y.
        return sl.dimension() == Level.OVERWORLD
                ? sl.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) : fallbackY;
    }

    private static void scatter(ServerPlayer pl, RandomSource rnd) {
        ServerLevel sl = pl.level();
        // Does nothing outside the overworld.
        if (sl.dimension() != Level.OVERWORLD) return;
        // Makes up to 8 tries, each at a random point 24 to 60 blocks away. A try is skipped if
        // its chunk is not loaded (checked at y 64) or lava lies just below the landing spot, and
        // if all tries fail the player stays put.
        for (int i = 0; i < 8; i++) {
            double ang = rnd.nextDouble() * Math.PI * 2;
            double dist = 24 + rnd.nextDouble() * 36;
            int x = (int) (pl.getX() + Math.cos(ang) * dist);
            int z = (int) (pl.getZ() + Math.sin(ang) * dist);
            if (!sl.hasChunkAt(new BlockPos(x, 64, z))) continue;
            int y = groundY(sl, x, z, pl.getBlockY());
            if (sl.getFluidState(new BlockPos(x, y - 1, z)).is(FluidTags.LAVA)) continue;
            pl.teleportTo(x + 0.5, y, z + 0.5);
            // Clearing velocity and fall distance keeps the player from carrying momentum or
            // built-up fall damage to the new spot.
            pl.setDeltaMovement(Vec3.ZERO);
            pl.resetFallDistance();
            return;
        }
    }

    private static void swapPlaces(List<ServerPlayer> ps, RandomSource rnd) {
        List<ServerPlayer> candidates = new ArrayList<>(ps);
        // With fewer than two players, a lone player is scattered instead of swapped.
        if (candidates.size() < 2) {
            candidates.forEach(p -> scatter(p, rnd));
            return;
        }
        // Removing each chosen player from the copy means the same player cannot be picked twice.
        ServerPlayer a = candidates.remove(rnd.nextInt(candidates.size()));
        ServerPlayer b = candidates.remove(rnd.nextInt(candidates.size()));
        // Players in different dimensions are left in place.
        if (a.level() != b.level()) return;
        // Both positions are captured before either teleport, so the second move uses the first
        // player's original spot.
        var pa = a.position();
        var pb = b.position();
        a.teleportTo(pb.x, pb.y, pb.z);
        b.teleportTo(pa.x, pa.y, pa.z);
        a.resetFallDistance();
        b.resetFallDistance();
    }

    private static void mobWave(ServerPlayer pl, RandomSource rnd) {
        ServerLevel sl = pl.level();
        // Makes 4 to 7 attempts per player. Missing types, wardens and non-Mob entities are
        // skipped, so fewer mobs may appear.
        int n = 4 + rnd.nextInt(4);
        for (int i = 0; i < n; i++) {
            EntityType<?> type = PatchEngine.randomSummonableOfCategory(rnd, MobCategory.MONSTER);
            if (type == null || type == EntityTypes.WARDEN) continue;
            var entity = type.create(sl, EntitySpawnReason.EVENT);
            if (!(entity instanceof Mob m)) continue;
            double ang = rnd.nextDouble() * Math.PI * 2;
            double dist = 6 + rnd.nextDouble() * 6;
            int x = (int) (pl.getX() + Math.cos(ang) * dist);
            int z = (int) (pl.getZ() + Math.sin(ang) * dist);
            if (!sl.hasChunkAt(new BlockPos(x, 64, z))) continue;
            // Places the mob on the ground 6 to 12 blocks from the player, facing a random
            // direction.
            m.snapTo(x + 0.5, groundY(sl, x, z, pl.getBlockY()), z + 0.5, rnd.nextFloat() * 360f, 0f);
            m.finalizeSpawn(sl, sl.getCurrentDifficultyAt(m.blockPosition()), EntitySpawnReason.EVENT, null);
            // The mob is finalized with local difficulty and aimed at this player before being
            // added to the level.
            m.setTarget(pl);
            sl.addFreshEntity(m);
        }
    }

    private static void itemShower(ServerPlayer pl, RandomSource rnd) {
        ServerLevel sl = pl.level();
        // Drops 10 to 16 random items 6 to 11 blocks above the player, spread across a 6-block
        // square. Game master items, barriers, debug sticks and bedrock are skipped, which can
        // lower the count.
        int n = 10 + rnd.nextInt(7);
        for (int i = 0; i < n; i++) {
            Item it = PatchEngine.randomItem(rnd);
            if (it instanceof GameMasterBlockItem || it == Items.BARRIER
                    || it == Items.DEBUG_STICK || it == Items.BEDROCK) continue;
            ItemEntity drop = new ItemEntity(sl,
                    pl.getX() + (rnd.nextDouble() - 0.5) * 6,
                    pl.getY() + 6 + rnd.nextDouble() * 5,
                    pl.getZ() + (rnd.nextDouble() - 0.5) * 6,
                    new ItemStack(it));
            sl.addFreshEntity(drop);
        }
    }

    private static void tntRain(ServerPlayer pl, RandomSource rnd) {
        ServerLevel sl = pl.level();
        // Spawns 4 to 6 primed TNT 12 to 18 blocks above the player within a 14-block square. Each
        // fuse lasts 50 to 99 ticks, and no owner is set.
        int n = 4 + rnd.nextInt(3);
        for (int i = 0; i < n; i++) {
            PrimedTnt tnt = new PrimedTnt(sl,
                    pl.getX() + (rnd.nextDouble() - 0.5) * 14,
                    pl.getY() + 12 + rnd.nextDouble() * 6,
                    pl.getZ() + (rnd.nextDouble() - 0.5) * 14, null);
            tnt.setFuse(50 + rnd.nextInt(50));
            sl.addFreshEntity(tnt);
        }
    }

    private static void lightning(ServerPlayer pl, RandomSource rnd) {
        ServerLevel sl = pl.level();
        // Spawns 3 or 4 bolts at ground level 5 to 23 blocks away. Spots in unloaded chunks and
        // failed creations are skipped.
        int n = 3 + rnd.nextInt(2);
        for (int i = 0; i < n; i++) {
            double ang = rnd.nextDouble() * Math.PI * 2;
            double dist = 5 + rnd.nextDouble() * 18;
            int x = (int) (pl.getX() + Math.cos(ang) * dist);
            int z = (int) (pl.getZ() + Math.sin(ang) * dist);
            if (!sl.hasChunkAt(new BlockPos(x, 64, z))) continue;
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(sl, EntitySpawnReason.EVENT);
            if (bolt == null) continue;
            bolt.snapTo(Vec3.atBottomCenterOf(
                    new BlockPos(x, groundY(sl, x, z, pl.getBlockY()), z)));
            sl.addFreshEntity(bolt);
        }
    }

    private static void gravityFlip(ServerPlayer pl) {
        ServerLevel sl = pl.level();
        // Hits every living entity that is not spectating within 24 blocks of the player's box,
        // including the player. Levitation II lasts 4 seconds, and 20 seconds of slow falling
        // covers the descent.
        for (var e : sl.getEntitiesOfClass(LivingEntity.class, pl.getBoundingBox().inflate(24),
                e -> !e.isSpectator())) {
            e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 80, 1));
            e.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 400, 0));
        }
    }
}
