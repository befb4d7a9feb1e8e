// Stand-in for the game (Minecraft): SimpleParticleType, only what Patch Notes calls.
package net.minecraft.core.particles;

/** A particle type without settings, which is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String name) {
        super(name);
    }

    @Override public SimpleParticleType getType() { return this; }
}
