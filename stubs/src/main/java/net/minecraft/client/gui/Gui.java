// Stand-in for the game (Minecraft): Gui, only what Patch Notes calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /** Gui-scaled window size that opened screens are laid out in. */
    public int width = 427, height = 240;
    private Screen screen;
    private final ToastManager toastManager = new ToastManager();

    public Screen screen() { return screen; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(width, height);
    }

    public ToastManager toastManager() { return toastManager; }
}
