// Stand-in for the game (Minecraft): Enchantments, only what Patch Notes calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/** Vanilla enchantments (by max level); the world's registry is filled with these when it is made. */
public final class Enchantments {
    private Enchantments() {}

    public static void bootstrap(Registry<Enchantment> registry) {
        String[] names = {"protection", "sharpness", "efficiency", "unbreaking", "fortune", "looting", "mending", "silk_touch"};
        int[] maxLevels = {4, 5, 5, 3, 3, 3, 1, 1};
        for (int i = 0; i < names.length; i++) {
            registry.registerForHolder(Identifier.withDefaultNamespace(names[i]), new Enchantment(maxLevels[i]));
        }
    }
}
