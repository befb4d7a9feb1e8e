// Stand-in for NeoForge: PlayLevelSoundEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** A sound about to be played in a level; cancelling mutes it, setSound replaces it. */
public abstract class PlayLevelSoundEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    private Holder<SoundEvent> sound;
    private final SoundSource source;

    protected PlayLevelSoundEvent(Holder<SoundEvent> sound, SoundSource source) {
        this.sound = sound;
        this.source = source;
    }

    public Holder<SoundEvent> getSound() { return sound; }

    public void setSound(Holder<SoundEvent> sound) { this.sound = sound; }

    public SoundSource getSource() { return source; }

    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source) {
            super(sound, source);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }

    public static class AtPosition extends PlayLevelSoundEvent {
        /**
         * No position here, unlike NeoForge, whose AtPosition offers getPosition.
         */
        public AtPosition(Holder<SoundEvent> sound, SoundSource source) { super(sound, source); }
    }
}
