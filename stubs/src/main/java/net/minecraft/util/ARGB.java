// Stand-in for the game (Minecraft): ARGB, only what Patch Notes calls.
package net.minecraft.util;

/** Packed 0xAARRGGBB colours. */
public final class ARGB {
    private ARGB() {}

    public static int color(int a, int r, int g, int b) {
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public static int as8BitChannel(float f) { return Mth.floor(f * 255.0F); }

    /** A mixin redirects this exact signature, ARGB.white(F)I. */
    public static int white(float alpha) { return as8BitChannel(alpha) << 24 | 0xFFFFFF; }

    public static int colorFromFloat(float a, float r, float g, float b) {
        return color(as8BitChannel(a), as8BitChannel(r), as8BitChannel(g), as8BitChannel(b));
    }
}
