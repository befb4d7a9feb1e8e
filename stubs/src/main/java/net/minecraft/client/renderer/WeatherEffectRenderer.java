// Stand-in for the game (Minecraft): WeatherEffectRenderer, only what Patch Notes calls.
package net.minecraft.client.renderer;

import net.minecraft.util.ARGB;

public class WeatherEffectRenderer {
    /** Colour the last prepared rain column got (RainColorMixin redirects the ARGB.white call). */
    public int lastColour;

    public void prepareInstances(float alpha) {
        lastColour = ARGB.white(alpha);
    }
}
