// Stand-in for the game (Minecraft): SimpleSoundInstance, only what Patch Notes calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    public final Identifier location;
    public final float volume, pitch;

    public SimpleSoundInstance(Identifier location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        // Unlike the game, an unregistered sound gets a null location here.
        return new SimpleSoundInstance(BuiltInRegistries.SOUND_EVENT.getKey(sound), volume, pitch);
    }
}
