// Stand-in for the game (Minecraft): ContextIntProviders, only what Patch Notes calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.function.IntSupplier;

public final class ContextIntProviders {
    private ContextIntProviders() {}

    public static IntSupplier exactly(int value) { return () -> value; }
}
