// Stand-in for the game (Minecraft): EnvironmentAttributes, only what Patch Notes calls.
package net.minecraft.world.attribute;

import net.minecraft.world.level.MoonPhase;

public final class EnvironmentAttributes {
    private EnvironmentAttributes() {}

    /** One phase per 24000-tick day of the overworld clock, starting at full moon. */
    public static final EnvironmentAttribute<MoonPhase> MOON_PHASE = new EnvironmentAttribute<>(
            level -> MoonPhase.values()[(int) Math.floorMod(level.getOverworldClockTime() / 24000L, 8L)]);
}
