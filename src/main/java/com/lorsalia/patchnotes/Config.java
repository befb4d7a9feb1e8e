/*
 * Defines the mod's NeoForge configuration spec in five sections: patch schedule, which change
 * pools are enabled, notifications, Twitch voting and chaos timing. The static initializer fills
 * every value from a single builder and then builds SPEC from it. Other code reads current values
 * through each handle's get(). intervalTicks turns the schedule setting into game ticks.
 */
package com.lorsalia.patchnotes;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {

    /**
     * Assigned only after every value below has been defined on the shared builder, so the built
     * spec includes all of them.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue INTERVAL_MINUTES;
    public static final ModConfigSpec.IntValue MAX_CHANGES;

    public static final ModConfigSpec.BooleanValue POOL_CURATED;
    public static final ModConfigSpec.BooleanValue POOL_GAMERULES;
    public static final ModConfigSpec.BooleanValue POOL_EFFECTS;
    public static final ModConfigSpec.BooleanValue POOL_ATTRIBUTES;
    public static final ModConfigSpec.BooleanValue POOL_DROPSWAPS;
    public static final ModConfigSpec.BooleanValue POOL_TRADES;
    public static final ModConfigSpec.BooleanValue POOL_TRIGGERS;
    public static final ModConfigSpec.BooleanValue POOL_REVERTS;

    public static final ModConfigSpec.EnumValue<SignBias> SIGN_BIAS;

    public static final ModConfigSpec.BooleanValue ANNOUNCE_CHAT;
    public static final ModConfigSpec.BooleanValue NOTIFY_TOAST;
    public static final ModConfigSpec.BooleanValue NOTIFY_SOUND;

    public static final ModConfigSpec.IntValue CHAOS_INTERVAL_SECONDS;
    public static final ModConfigSpec.IntValue CHAOS_DURATION_SECONDS;

    public static final ModConfigSpec.BooleanValue TWITCH_ENABLED;
    public static final ModConfigSpec.ConfigValue<String> TWITCH_CHANNEL;
    public static final ModConfigSpec.IntValue VOTE_CANDIDATES;
    public static final ModConfigSpec.IntValue VOTE_WINDOW_SECONDS;

    /**
     * Read through SIGN_BIAS; the meaning of each constant is given in that setting's comment
     * text.
     */
    public enum SignBias { NONE, KIND, CRUEL }

    static {
        // Each push opens a named section and each pop closes it, so keys are stored nested, for
        // example schedule.intervalMinutes. Every push needs a matching pop before the next
        // section starts, or later keys would nest under the wrong section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("schedule");
            // Allowed range is 1 to 24 * 60 = 1440 minutes, so patches run at most once a minute
            // and at least once a day. The default is 5.
            INTERVAL_MINUTES = b.comment("Minutes between patches.")
                .defineInRange("intervalMinutes", 5, 1, 24 * 60);
            MAX_CHANGES = b.comment("Maximum changes bundled into one patch.")
                .defineInRange("maxChangesPerPatch", 3, 1, 5);
        b.pop();

        b.push("pools");
            POOL_CURATED = b.comment("Hand-written behaviour changes.").define("curated", true);
            POOL_GAMERULES = b.comment("Random game rule flips.").define("gameRules", true);
            POOL_EFFECTS = b.comment("Permanent global potion effects (good or bad), plus day/night-only effects.").define("potionEffects", true);
            POOL_ATTRIBUTES = b.comment("Player attribute multipliers.").define("attributes", true);
            POOL_DROPSWAPS = b.comment("Block/mob drop swaps.").define("dropSwaps", true);
            POOL_TRADES = b.comment("Scramble a villager profession's trades into random items.").define("villagerTrades", true);
            POOL_TRIGGERS = b.comment("Action triggers: crouching, jumping, mining, etc. can randomly cause things.").define("actionTriggers", true);
            POOL_REVERTS = b.comment("Patches that revert an earlier patch.").define("reverts", true);
            SIGN_BIAS = b.comment("NONE = 50/50 good/bad, KIND = lean beneficial, CRUEL = lean harmful.")
                .defineEnum("signBias", SignBias.NONE);
        b.pop();

        // These three switches are defined without comment text, unlike the settings in the other
        // sections.
        b.push("notifications");
            ANNOUNCE_CHAT = b.define("chatAnnounce", true);
            NOTIFY_TOAST = b.define("toast", true);
            NOTIFY_SOUND = b.define("sound", true);
        b.pop();

        b.push("twitch");
            TWITCH_ENABLED = b.comment("Let Twitch chat vote on the next patch. Requires channel to be set below.")
                .define("enabled", false);
            TWITCH_CHANNEL = b.comment("Twitch channel to read chat from (no # prefix). Read-only - no bot account or token needed.")
                .define("channel", "");
            // At least 2 candidates are always offered, so a vote never has just one option.
            VOTE_CANDIDATES = b.comment("How many candidate patches chat votes between each round.")
                .defineInRange("voteCandidates", 3, 2, 5);
            VOTE_WINDOW_SECONDS = b.comment("How long chat has to vote before the winning patch is applied.")
                .defineInRange("voteWindowSeconds", 60, 10, 300);
        b.pop();

        b.push("chaos");
            // Both chaos timings accept 15 to 900 seconds.
            CHAOS_INTERVAL_SECONDS = b.comment("Chaos mode: seconds between new effects.")
                .defineInRange("intervalSeconds", 75, 15, 900);
            CHAOS_DURATION_SECONDS = b.comment("Chaos mode: base seconds an effect lasts (each one rolls 60% to 150% of this).")
                .defineInRange("durationSeconds", 100, 15, 900);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Private so the class cannot be instantiated; it holds only static settings.
     */
    private Config() {}

    /**
     * Multiplies minutes by 60 seconds and then by 20 ticks per second. The default of 5 minutes
     * gives 6000 ticks, and the maximum of 1440 minutes gives 1,728,000, which fits easily in an
     * int.
     */
    public static int intervalTicks() {
        return INTERVAL_MINUTES.get() * 60 * 20;
    }
}
