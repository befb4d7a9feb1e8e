// Stand-in for the game (Minecraft): Difficulty, only what Patch Notes calls.
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    /** Ids wrap around, as in the game. */
    public static Difficulty byId(int id) { return values()[Math.floorMod(id, 4)]; }

    public int getId() { return ordinal(); }

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
