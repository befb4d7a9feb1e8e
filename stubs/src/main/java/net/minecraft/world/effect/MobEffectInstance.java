// Stand-in for the game (Minecraft): MobEffectInstance, only what Patch Notes calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    /** One tick off the duration; false once it has run out (-1 never does). */
    public boolean tickDown() { return duration == -1 || --duration > 0; }

    public int getAmplifier() { return amplifier; }

    @Override public String toString() { return effect.getRegisteredName() + " x" + (amplifier + 1) + ", " + duration; }
}
