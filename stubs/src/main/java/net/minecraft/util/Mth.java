// Stand-in for the game (Minecraft): Mth, only what Patch Notes calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(float f) { return (int) Math.floor(f); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
