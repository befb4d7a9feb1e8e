// Stand-in for the game (Minecraft): DustParticleOptions, only what Patch Notes calls.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }

    @Override public String toString() { return getType() + String.format(" #%06X x%s", color & 0xFFFFFF, scale); }
}
