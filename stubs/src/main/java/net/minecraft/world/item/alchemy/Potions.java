// Stand-in for the game (Minecraft): Potions, the vanilla potions the stand-in registers.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    private Potions() {}

    public static final Holder<Potion> WATER = register(new Potion("water"));
    public static final Holder<Potion> SWIFTNESS = register(new Potion("swiftness", effect(MobEffects.SPEED, 3600)));
    public static final Holder<Potion> STRENGTH = register(new Potion("strength", effect(MobEffects.STRENGTH, 3600)));
    public static final Holder<Potion> FIRE_RESISTANCE =
            register(new Potion("fire_resistance", effect(MobEffects.FIRE_RESISTANCE, 3600)));
    public static final Holder<Potion> REGENERATION = register(new Potion("regeneration", effect(MobEffects.REGENERATION, 900)));
    public static final Holder<Potion> SLOW_FALLING = register(new Potion("slow_falling", effect(MobEffects.SLOW_FALLING, 1800)));
    public static final Holder<Potion> SLOWNESS = register(new Potion("slowness", effect(MobEffects.SLOWNESS, 1800)));
    public static final Holder<Potion> WEAKNESS = register(new Potion("weakness", effect(MobEffects.WEAKNESS, 1800)));

    private static MobEffectInstance effect(Holder<MobEffect> effect, int ticks) {
        return new MobEffectInstance(effect, ticks, 0, false, true, true);
    }

    private static Holder<Potion> register(Potion potion) {
        return BuiltInRegistries.POTION.registerForHolder(Identifier.withDefaultNamespace(potion.name()), potion);
    }
}
