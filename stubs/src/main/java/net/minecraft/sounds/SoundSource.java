// Stand-in for the game (Minecraft): SoundSource, only what Patch Notes calls.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
