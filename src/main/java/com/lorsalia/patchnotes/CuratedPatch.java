/*
 * Defines a fixed catalogue of gameplay modifiers. Each constant has a display description and a
 * fixed sign of -1, 0 or +1, and valued ones also have a Fmt and a roll range. A caller draws a
 * value with roll, renders it into the description with format, and can reclassify the entry for
 * that value with dynamicSign. Constants built with the two-argument constructor get a null fmt
 * and a zero range. For them, valued() is false, format returns the description untouched and roll
 * returns 0. dynamicSign falls back to the fixed sign for every constant its switch does not list.
 */
package com.lorsalia.patchnotes;

import net.minecraft.util.RandomSource;

/**
 * The full roster of curated patches. Every entry has a baked-in sign
 * (-1 / 0 / +1), and valued entries carry a format and a roll range for the
 * {} token in their description.
 */
public enum CuratedPatch {

    // === FLAVOR (0) - harmless, just weird ===================================
    PERMANENT_NIGHT ("Daylight cycle frozen at midnight", 0),
    PERMANENT_DAY ("Daylight cycle frozen at noon", 0),

    EXPLOSIVE_DEATHS ("Every death triggers an explosion", -1),
    /**
     * A valued entry: roll draws uniformly from [0.05, 0.40), and format turns a roll of 0.2 into
     * "20% of mined blocks drop bonus gold".
     */
    MIDAS_TOUCH ("{} of mined blocks drop bonus gold", 1, Fmt.CHANCE, 0.05, 0.40),
    VAMPIRE_SUN ("Sunlight burns you - a helmet shields you until it breaks", -1),
    /**
     * The fixed sign is 0, but dynamicSign judges the roll: 2.0 gives -1, 0.5 gives +1, and 1.0
     * gives 0.
     */
    GLASS_CANNON ("Player-involved damage {}", 0, Fmt.MULT, 0.35, 3.0),
    ITEM_MAGNET ("Players attract nearby dropped items", 1),
    FLOATY ("Players permanently have Slow Falling", 1),
    KABOOM_MINING ("{} of mined blocks explode", -1, Fmt.CHANCE, 0.02, 0.20),
    REVERSE_FALL_DAMAGE ("Fall damage heals instead of hurting", 1),
    DOUBLE_DROPS ("All block drops are duplicated", 1),
    PHANTOM_SWARM ("Phantoms swarm players at night", -1),
    TNT_STORM ("Live TNT falls during thunderstorms", -1),
    MOB_STAMPEDE ("Mobs spawn at {} size and speed", 0, Fmt.MULT, 0.4, 2.4),
    MINING_FRENZY ("Players permanently have Haste II", 1),
    /**
     * The PCT range crosses zero, so format shows -0.3 as "-30%" and 0.3 as "+30%", and
     * dynamicSign flips between -1 and +1 at zero.
     */
    LIFESTEAL ("Dealing damage shifts your health by {} of it", 1, Fmt.PCT, -0.45, 0.6),
    THORNS_AURA  ("Melee attackers take {} of their damage back", 1, Fmt.PCT, -0.4, 0.9),
    EXPLOSIVE_ARROWS ("Arrows explode on impact", 0),

    CRIT_STORM ("Every hit is a critical hit", 1),
    NO_KNOCKBACK ("Knockback is disabled", 1),
    /**
     * Valued but absent from dynamicSign's switch, so every roll in [1.4, 3.5) keeps the fixed
     * sign -1.
     */
    DOUBLE_KNOCKBACK ("Knockback is scaled {}", -1, Fmt.MULT, 1.4, 3.5),
    XP_BOOST ("XP drops scaled {}", 1, Fmt.MULT, 1.5, 5.0),
    SATURATED ("Hunger never drops", 1),
    STARVATION ("Hunger drains much faster", -1),
    BURNING_MOBS ("Hostile mobs spawn on fire", 1),
    GLOWING_MOBS ("All mobs glow", 1),
    FAST_PROJECTILES ("Projectiles fly at {} speed", 0, Fmt.MULT, 0.35, 2.6),
    VOID_SAVER ("Falling into the void teleports you to safety", 1),
    SUN_SICKNESS ("Weakness in direct daylight", -1),
    DEEP_MINER ("Haste below Y 40", 1),
    HEAVY_STORMS ("It is almost always storming", -1),
    CLEAR_SKIES ("The weather clears itself", 1),
    MOB_LOOT_DOUBLED ("Mob drops are duplicated", 1),
    NO_MOB_LOOT ("Mobs drop nothing", -1),
    MOB_HEADS ("Mobs sometimes drop their head", 1),
    BUTTERFINGERS ("Your inventory reshuffles every minute", -1),
    FAST_FORWARD ("Days pass roughly 3x faster", 0),
    MOLASSES_TIME ("Time barely moves", 0),
    DEFUSED ("Creeper explosions are cancelled", 1),
    BOUNCY_LANDING ("Landing launches you back up", 0),
    WITHER_ROSES ("Mob deaths leave a wither rose", -1),

    HYDRA("Hostile mobs will split upon death.", -1),
    BLOOD_MOON("Random chance for nights to be a blood moon.", -1),
    STICKY_FINGERS ("Taking damage has a {} chance to drop an item from your inventory.", -1, Fmt.CHANCE, 0.10, 0.45),
    JOCKEY ("Mobs have a {} chance to spawn with a random jockey.",0, Fmt.CHANCE, 0.15, 0.55),
    BRITTLE ("Tools and armor break {} faster", -1, Fmt.MULT, 1.5, 3.5),
    HEAVY_INVENTORY ("Items slow you down", -1),
    COSTUME_PARTY ("Mobs may spawn as a different mob of the same kind", 0),
    NAME_TAGS ("Mobs spawn with a random name", 0),
    LEFTOVERS ("Eating has a {} chance to not use up the food", 1, Fmt.CHANCE, 0.15, 0.55),
    MEAL_PREP ("Eating has a {} chance to grant a random buff", 1, Fmt.CHANCE, 0.15, 0.50),
    ALLERGIC_REACTION ("Eating has a {} chance to give you a random bad effect", -1, Fmt.CHANCE, 0.10, 0.45),
    MYSTERY_CRAFTING ("Crafting has a {} chance to make a random item instead", 0, Fmt.CHANCE, 0.10, 0.40),
    FREE_SAMPLE ("Crafting has a {} chance to refund an ingredient", 1, Fmt.CHANCE, 0.10, 0.30),
    SHODDY_WORK ("Crafted gear starts with {} of its durability gone", -1, Fmt.CHANCE, 0.15, 0.60),
    REGEN_RATE ("Natural regen now runs at {} speed", 0, Fmt.MULT, 0.25, 2.5),
    KLEPTOMANIA ("Mobs have a {} chance to steal an item when they hit you", -1, Fmt.CHANCE, 0.08, 0.35),
    EXPLOSIVE_YIELD ("Explosions are {} the size", 0, Fmt.MULT, 0.35, 2.8),
    HAGGLER ("Villager prices shift {}", 0, Fmt.PCT, -0.45, 0.75),
    PINATA ("Killed mobs have a {} chance to drop random items", 0, Fmt.CHANCE, 0.10, 0.40),
    RICOCHET ("Projectiles have a {} chance to bounce off surfaces", 0, Fmt.CHANCE, 0.15, 0.55),
    SILENT_MOBS ("Mobs make no sound", 0),

    NO_REST ("Beds no longer set spawn or skip the night",-1),
    RUDE_AWAKENING ("Waking up has a {} chance to spawn zombies and skeletons", -1, Fmt.CHANCE, 0.15, 0.50),
    BEAUTY_SLEEP ("Sleeping through the night has a {} chance to grant a lasting buff", 1, Fmt.CHANCE, 0.20, 0.60),
    BARNYARD_CHAT ("Chat has a {} chance to come out as animal noises", 0, Fmt.CHANCE, 0.15, 0.50),
    GOLDEN_HARVEST ("Apples and carrots have a {} chance to turn into gold when picked up", 1, Fmt.CHANCE, 0.02, 0.10),
    JEI_BLACKOUT ("Just Enough Items is disabled", -1),
    PROTOTYPE ("Crafted items have a {} chance to come out randomly enchanted", 1, Fmt.CHANCE, 0.05, 0.20),
    TAINTED_SPAWNS ("Mobs have a {} chance to spawn with a random potion effect", 0, Fmt.CHANCE, 0.15, 0.40),
    SIZE_LOTTERY ("Mobs have a {} chance to spawn scaled to a random size", 0, Fmt.CHANCE, 0.20, 0.55),
    FERAL ("Neutral mobs have a {} chance to spawn hostile", -1, Fmt.CHANCE, 0.15, 0.45),
    ACID_RAIN ("Rain is now acidic, stay dry", -1),
    WEREWOLF ("Full moons make you bigger and stronger", 1),
    TENACITY ("Killing blows have a {} chance to leave you at 1 HP", 1, Fmt.CHANCE, 0.10, 0.40),
    MOMENTUM ("Sprinting builds speed, up to {}", 0, Fmt.MULT, 1.15, 1.9),
    FISHING_FRENZY ("Fish bite {} faster and you reel in more", 1, Fmt.MULT, 1.5, 4.0),
    PANIC_RESPONSE ("Taking a hit has a {} chance to trigger adrenaline", 1, Fmt.CHANCE, 0.15, 0.45),
    HOMING_ARROWS ("Arrows have a {} chance to home in on mobs", 0, Fmt.CHANCE, 0.15, 0.50),
    PACK_LEADER ("Your tamed wolves grow large and fierce", 1),
    CAVE_FOG ("The Fog has taken over the caves", 0),

    SUN_SCALE ("The sun is now {} its usual size", 0, Fmt.MULT, 0.25, 4.0),
    MOON_SCALE ("The moon is now {} its usual size", 0, Fmt.MULT, 0.25, 4.0),
    FURNACE_MISHAP ("Furnaces have a {} chance to burn the item to Ash", -1, Fmt.CHANCE, 0.05, 0.25),
    /**
     * The description has no {} token, so format's replace leaves it unchanged, but valued() is
     * true and roll still draws from [1.0, 127.0).
     */
    SOUND_SWAP ("Mob sounds are scrambled", 0,Fmt.CHANCE, 1.0, 127.0),
    WALL_CLIMB ("Players can climb walls like a spider", 1),
    ENCHANT_OVERFLOW ("Enchanting has a {} chance to add an extra random enchantment", 1, Fmt.CHANCE, 0.15, 0.50),
    BREWERS_WHIM ("A brewed potion has a {} chance to come out as something else", 0, Fmt.CHANCE, 0.15, 0.45),
    FLETCHERS_LUCK ("Firing a bow or crossbow has a {} chance to not consume the arrow", 1, Fmt.CHANCE, 0.15, 0.50),
    NO_PIGLIN_DIPLOMACY ("Gold armor no longer pacifies piglins", -1),
    HAIR_TRIGGER_SCULK ("Sculk sensors and shriekers are far more sensitive", -1),
    WINDFALL ("Every minute there is a {} chance to spawn a random item in your inventory", 1, Fmt.CHANCE, 0.10, 0.40),
    DEBT_COLLECTOR ("Every minute there is a {} chance an item vanishes from your inventory", -1, Fmt.CHANCE, 0.10, 0.35),
    RUBBER_BANDING ("Sprinting has a {} chance each second to snap you back to where you were a second ago", -1, Fmt.CHANCE, 0.08, 0.30),
    RATION_CARD ("Eating restores {} the hunger it normally would", 0, Fmt.MULT, 0.4, 1.8),
    /**
     * dynamicSign maps rolls below -0.05 to -1 and above 0.05 to +1, the opposite direction from
     * HAGGLER and AGGRO_RANGE.
     */
    PATCH_PACE ("Time between patches has been changed by {}", 0, Fmt.PCT, -0.25, 0.50),
    WANDERING_EYE ("Eyes of Ender have a {} chance to fly off in the wrong direction", -1, Fmt.CHANCE, 0.15, 0.50),
    ARMORED_UNDEAD ("Zombies and Skeletons have a {} chance to spawn with armor", -1, Fmt.CHANCE, 0.15, 0.50),
    MONOCHROME ("Players now see in black and white", -1),
    INSTANT_FUSE ("Creepers have a {} chance to instantly explode when they prime", -1, Fmt.CHANCE, 0.15, 0.50),
    WATERPROOF_ENDERMAN ("Endermen are now immune to water", -1),

    TEXTURE_SWAP ("Two random blocks or items now look like each other", -1),
    /**
     * The literal "{}" and "closer/farther" text is never shown, because format builds this
     * sentence itself from the roll's sign.
     */
    AGGRO_RANGE ("Hostile mobs detect you {} closer/farther", 0, Fmt.PCT, -0.50, 0.50),
    SWAPPED_KEYS ("Sprint and crouch keybinds are swapped", -1),
    POCKET_TOTEM ("A fatal blow has a {} chance to consume a random inventory item like a Totem of Undying", 1, Fmt.CHANCE, 0.05, 0.25),
    NO_FOOD_STACKING ("Food items are no longer stackable", -1),
    RANDOM_PLACEMENT ("Placed blocks have a {} chance to become a random block", -1, Fmt.CHANCE, 0.15, 0.45),
    NOTE_BLOCK_STEPS ("Walking sounds are replaced by random note block sounds", -1),
    SHARED_STASH ("Every player now shares the same Ender Chest", 0),
    ANGRY_HIVE ("Bees are permanently enraged toward players", -1),
    NORTHWARD_BOUND ("The world spawn has moved somewhere random - compasses follow it", -1),
    BRB("Taking a hit has a {} chance to freeze you in place for a few seconds", -1, Fmt.CHANCE, 0.10, 0.35),
    L_RATIO ("Dying drops a mocking message in chat and costs you some extra XP", -1),
    METEOR_SHOWER ("Every 60-120 seconds there is a {} chance for a meteor to fall within 100 blocks of you", -1, Fmt.CHANCE, 0.25, 0.50),
    TORNADO ("Every 30 seconds of a thunderstorm there is a {} chance for a tornado to form at the edge of the loaded area", -1, Fmt.CHANCE, 0.15, 0.45),
    LIGHTNING_CRATERS ("Lightning strikes leave small craters where they land", -1),
    POTION_POCKETS ("Breaking a block has a {} chance to release a random lingering potion cloud", 0, Fmt.CHANCE, 0.01, 0.10),
    BALANCE_PASS ("Every 10 minutes, every active rolled patch is re-rolled to a new strength", 0),
    REDACTED ("Each new patch has a {} chance to be permanently [REDACTED] on the Clipboard", -1, Fmt.CHANCE, 0.05, 0.20),
    DEPRECATED ("A random item has been deprecated and can no longer be crafted", -1),
    DIFFICULTY_ROULETTE ("The difficulty is re-rolled with every patch", 0),
    HITBOX_DEBUG("Hitboxes are permanently visible", 1),
    EARLY_ACCESS ("The next patch is announced 60 seconds before it lands", 1),
    ELITE_MOBS ("Hostile mobs have a {} chance to spawn as an elite: glowing, tougher, and carrying bonus loot", 0, Fmt.CHANCE, 0.05, 0.25),
    CAVE_IN ("Breaking a block has a {} chance to collapse the blocks above it", -1, Fmt.CHANCE, 0.03, 0.20),
    TORCH_DECAY ("Every minute, each nearby torch has a {} chance to burn out", -1, Fmt.CHANCE, 0.03, 0.15),
    BABY_BOOM ("Breeding has a {} chance to produce extra babies", 1, Fmt.CHANCE, 0.15, 0.60),
    FISH_OUT_OF_WATER ("Reeling in a catch has a {} chance to pull up a random mob instead", -1, Fmt.CHANCE, 0.05, 0.30),
    ITEM_DECAY ("Dropped items despawn {} as fast", 0, Fmt.MULT, 0.25, 8.0),
    FIREWORK_FINALE ("Mobs you kill have a {} chance to go out with a firework", 0, Fmt.CHANCE, 0.10, 0.60);

    /** Which format spec the desc's {} token uses, if any. */
    public enum Fmt { MULT, PCT, CHANCE }

    /**
     * May contain a single {} token that format replaces with the rendered value.
     */
    public final String desc;
    /**
     * Fixed classification, used by dynamicSign for every constant without its own case.
     */
    public final int sign;
    /**
     * Null marks an entry with no rolled value. Both format and valued() test for it.
     */
    public final Fmt fmt;
    /**
     * Bounds of the uniform roll. Both are 0 for entries without a value.
     */
    public final double rollMin, rollMax;

    /**
     * Passes a null fmt and a zero range, so roll on such an entry always returns exactly 0.
     */
    CuratedPatch(String desc, int sign) {
        this(desc, sign, null, 0, 0);
    }

    CuratedPatch(String desc, int sign, Fmt fmt, double rollMin, double rollMax) {
        this.desc = desc;
        this.sign = sign;
        this.fmt = fmt;
        this.rollMin = rollMin;
        this.rollMax = rollMax;
    }

    /**
     * True whenever a fmt was given, whether or not desc actually contains {}.
     */
    public boolean valued() {
        return fmt != null;
    }

    /**
     * nextDouble lies in [0, 1), so the result lies in [rollMin, rollMax). For example,
     * MIDAS_TOUCH with a draw of 0.5 gives 0.05 + 0.5 * 0.35 = 0.225.
     */
    public double roll(RandomSource r) {
        return rollMin + r.nextDouble() * (rollMax - rollMin);
    }

    /** Render the desc with this entry's value filled in for display. */
    public String format(double v) {
        // Entries without a format have nothing to substitute, so the raw description is the
        // display text.
        if (fmt == null) return desc;
        // The rounded magnitude and the sign word are built separately. A roll of -0.3 gives
        // "Hostile mobs detect you 30% closer", and 0 counts as farther.
        if (this == AGGRO_RANGE) {
            return "Hostile mobs detect you " + Math.round(Math.abs(v) * 100)
                    + "% " + (v < 0 ? "closer" : "farther");
        }
        String s = switch (fmt) {
            // Rounds to two decimals through Math.round, so 1.234 becomes 123.4, then 123, then
            // 1.23, rendered "x1.23". Whole values still print as "x2.0" because the double is
            // concatenated.
            case MULT -> "x" + (Math.round(v * 100) / 100.0);
            // Zero and positive values get an explicit "+". A roll of -0.25 gives "-25%", while
            // -0.004 rounds to 0 and prints "0%" with no plus.
            case PCT -> (v >= 0 ? "+" : "") + Math.round(v * 100) + "%";
            // Chances carry no sign prefix. A roll of 0.125 gives Math.round(12.5) = 13 and
            // displays "13%".
            case CHANCE -> Math.round(v * 100) + "%";
        };
        // Replaces every {} occurrence. A description without the token comes back unchanged.
        return desc.replace("{}", s);
    }

    /**
     * Sign of this entry at rolled value v. Value-gated entries judge by the
     * roll itself; entries without a rolled value keep their fixed sign.
     */
    public int dynamicSign(double v) {
        // Each listed case maps the roll onto -1, 0 or +1, mostly with a neutral band around the
        // no-change point where the result is 0.
        return switch (this) {
            // Neutral band [0.85, 1.15]. A roll of 3.0 gives -1 and 0.35 gives +1.
            case GLASS_CANNON -> v > 1.15 ? -1 : v < 0.85 ? 1 : 0;
            // No neutral band: exactly 1.1 still gives +1, and anything above it gives -1.
            case MOB_STAMPEDE -> v > 1.1 ? -1 : 1;
            case LIFESTEAL, THORNS_AURA -> v >= 0 ? 1 : -1;
            // Always neutral, whatever speed was rolled.
            case FAST_PROJECTILES -> 0;
            // Rolls within [0.95, 1.05] count as unchanged and give 0. A roll of 2.0 gives +1 and
            // 0.5 gives -1.
            case REGEN_RATE -> v > 1.05 ? 1 : v < 0.95 ? -1 : 0;
            // sign is relative to the MARKET: lower = cheaper = up
            case HAGGLER -> v < -0.05 ? 1 : v > 0.05 ? -1 : 0;
            // Same band as REGEN_RATE: 1.5 gives +1, 0.6 gives -1, and 1.0 gives 0.
            case RATION_CARD -> v > 1.05 ? 1 : v < 0.95 ? -1 : 0;
            // The neutral band is [-0.05, 0.05]. A roll of 0.3 gives +1 and -0.2 gives -1.
            case PATCH_PACE -> v < -0.05 ? -1 : v > 0.05 ? 1 : 0;
            // lower = mobs only notice you up close = better, higher = worse
            case AGGRO_RANGE -> v < -0.05 ? 1 : v > 0.05 ? -1 : 0;
            // The neutral band [0.7, 1.5] is lopsided around 1. A roll of 4.0 gives -1 and 0.4
            // gives +1.
            case ITEM_DECAY -> v > 1.5 ? -1 : v < 0.7 ? 1 : 0;
            // All other constants, valued or not, keep their constructor sign, so their roll never
            // changes the result.
            default -> sign;
        };
    }
}
