// Stand-in for the game (Minecraft): Potions, the vanilla potions the stand-in registers.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Potions {
    private Potions() {}

    public static final Holder<Potion> WATER = register(new Potion("water"));
    public static final Holder<Potion> SWIFTNESS = register(new Potion("swiftness"));
    public static final Holder<Potion> STRENGTH = register(new Potion("strength"));
    public static final Holder<Potion> FIRE_RESISTANCE = register(new Potion("fire_resistance"));
    public static final Holder<Potion> REGENERATION = register(new Potion("regeneration"));
    public static final Holder<Potion> SLOW_FALLING = register(new Potion("slow_falling"));
    public static final Holder<Potion> SLOWNESS = register(new Potion("slowness"));
    public static final Holder<Potion> WEAKNESS = register(new Potion("weakness"));

    /**
     * Each potion holds only its name here, with no status effects, unlike the game's potions.
     */
    private static Holder<Potion> register(Potion potion) {
        return BuiltInRegistries.POTION.registerForHolder(Identifier.withDefaultNamespace(potion.name()), potion);
    }
}
