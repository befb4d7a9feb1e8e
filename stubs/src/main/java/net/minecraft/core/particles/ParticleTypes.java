// Stand-in for the game (Minecraft): ParticleTypes, only what Patch Notes calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    /**
     * Not registered anywhere here, unlike the game's particle types, which live in a built-in
     * registry.
     */
    public static final SimpleParticleType SMOKE = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("minecraft:cloud");
    public static final SimpleParticleType FIREWORK = new SimpleParticleType("minecraft:firework");
    public static final SimpleParticleType HEART = new SimpleParticleType("minecraft:heart");
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType("minecraft:explosion");
    public static final ParticleType<ColorParticleOption> FLASH = new ParticleType<>("minecraft:flash");
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("minecraft:dust");
}
