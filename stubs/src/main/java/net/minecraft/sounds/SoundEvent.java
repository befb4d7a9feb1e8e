// Stand-in for the game (Minecraft): SoundEvent, only what Patch Notes calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound, named by its id. */
public class SoundEvent {
    private final Identifier location;

    public SoundEvent(Identifier location) { this.location = location; }

    public Identifier location() { return location; }

    @Override public String toString() { return location.toString(); }
}
