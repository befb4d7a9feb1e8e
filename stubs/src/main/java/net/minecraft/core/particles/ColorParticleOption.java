// Stand-in for the game (Minecraft): ColorParticleOption, only what Patch Notes calls.
package net.minecraft.core.particles;

public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final int color;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, int color) {
        this.type = type;
        this.color = color;
    }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int rgb) {
        return new ColorParticleOption(type, rgb);
    }

    @Override public ParticleType<ColorParticleOption> getType() { return type; }

    @Override public String toString() { return type + String.format(" #%06X", color & 0xFFFFFF); }
}
