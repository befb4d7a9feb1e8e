// Stand-in for the game (Minecraft): ParticleOptions, only what Patch Notes calls.
package net.minecraft.core.particles;

/** What a particle packet carries: its type and any settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
