// Stand-in for the game (Minecraft): SkyRenderer, only what Patch Notes calls.
package net.minecraft.client.renderer;

/** Each method returns the half-size of the quad it would draw (SkyRenderMixin scales the constants). */
public class SkyRenderer {
    public float renderSun() {
        float size = 30.0F;
        return size;
    }

    public float renderMoon() {
        float size = 20.0F;
        return size;
    }
}
