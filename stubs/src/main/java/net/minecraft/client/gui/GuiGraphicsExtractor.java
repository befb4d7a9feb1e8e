// Stand-in for the game (Minecraft): GuiGraphicsExtractor, only what Patch Notes calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Prints one line per draw call. */
public class GuiGraphicsExtractor {
    private static String rgb(int colour) {
        return String.format("#%06X", colour & 0xFFFFFF);
    }

    public void fill(int x0, int y0, int x1, int y1, int colour) {
        System.out.println("[draw] fill " + x0 + "," + y0 + " to " + x1 + "," + y1
                + " colour " + rgb(colour) + " alpha " + (colour >>> 24));
    }

    public void text(Font font, String text, int x, int y, int colour, boolean shadow) {
        System.out.println("[draw] text \"" + text + "\" at " + x + "," + y + " colour " + rgb(colour)
                + (shadow ? " shadow" : ""));
    }

    public void text(Font font, Component text, int x, int y, int colour, boolean shadow) {
        text(font, text.getString(), x, y, colour, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int colour) {
        text(font, text, x - font.width(text) / 2, y, colour, true);
    }

    /**
     * u, v and the texture size are ignored, so a wrong source region in the texture does not show
     * in the printed line.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        System.out.println("[draw] blit " + texture + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        System.out.println("[draw] sprite " + sprite + " at " + x + "," + y + " size " + width + "x" + height);
    }

    // Clipping is not modelled; the mod's screens skip off-area rows themselves.
    public void enableScissor(int x0, int y0, int x1, int y1) {}

    public void disableScissor() {}
}
