// Stand-in for the game (Minecraft): Font, only what Patch Notes calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Monospaced: every character is 6 px wide. */
public class Font {
    public int width(String text) { return text.length() * 6; }

    public int width(Component text) { return width(text.getString()); }
}
