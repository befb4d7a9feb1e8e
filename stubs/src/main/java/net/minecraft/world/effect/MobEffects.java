// Stand-in for the game (Minecraft): MobEffects, only what Patch Notes calls.
package net.minecraft.world.effect;

import static net.minecraft.world.effect.MobEffectCategory.*;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla effects, with their vanilla categories; instant_health, instant_damage and saturation are instantaneous. */
public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> SPEED = reg("speed", BENEFICIAL);
    public static final Holder<MobEffect> SLOWNESS = reg("slowness", HARMFUL);
    public static final Holder<MobEffect> HASTE = reg("haste", BENEFICIAL);
    public static final Holder<MobEffect> STRENGTH = reg("strength", BENEFICIAL);
    public static final Holder<MobEffect> JUMP_BOOST = reg("jump_boost", BENEFICIAL);
    public static final Holder<MobEffect> REGENERATION = reg("regeneration", BENEFICIAL);
    public static final Holder<MobEffect> RESISTANCE = reg("resistance", BENEFICIAL);
    public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", BENEFICIAL);
    public static final Holder<MobEffect> WEAKNESS = reg("weakness", HARMFUL);
    public static final Holder<MobEffect> ABSORPTION = reg("absorption", BENEFICIAL);
    public static final Holder<MobEffect> GLOWING = reg("glowing", NEUTRAL);
    public static final Holder<MobEffect> LEVITATION = reg("levitation", HARMFUL);
    public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", BENEFICIAL);

    static {
        // Unlike the game's MobEffects, these effects get no public holder field here, so code can
        // reach them only through BuiltInRegistries.MOB_EFFECT.
        for (String id : "night_vision invisibility water_breathing health_boost luck conduit_power dolphins_grace hero_of_the_village breath_of_the_nautilus".split(" ")) reg(id, BENEFICIAL);
        for (String id : "mining_fatigue nausea blindness hunger poison wither unluck darkness wind_charged weaving oozing infested".split(" ")) reg(id, HARMFUL);
        for (String id : "bad_omen trial_omen raid_omen".split(" ")) reg(id, NEUTRAL);
        reg("instant_health", new MobEffect(BENEFICIAL, true));
        reg("instant_damage", new MobEffect(HARMFUL, true));
        reg("saturation", new MobEffect(BENEFICIAL, true));
    }

    /**
     * The MobEffect built here holds only its category and instant flag, without the colour,
     * attribute modifiers or per-tick action of the game's effects.
     */
    private static Holder<MobEffect> reg(String id, MobEffectCategory category) { return reg(id, new MobEffect(category, false)); }

    private static Holder<MobEffect> reg(String id, MobEffect effect) {
        return BuiltInRegistries.MOB_EFFECT.registerForHolder(Identifier.withDefaultNamespace(id), effect);
    }
}
