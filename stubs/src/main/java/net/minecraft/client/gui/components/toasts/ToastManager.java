// Stand-in for the game (Minecraft): ToastManager, only what Patch Notes calls.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ToastManager {
    public final List<Toast> toasts = new ArrayList<>();

    /** Queues the toast and prints it by drawing its first frame. */
    public void addToast(Toast toast) {
        toasts.add(toast);
        System.out.println("[toast] " + toast.getClass().getSimpleName());
        toast.extractRenderState(new GuiGraphicsExtractor(), Minecraft.getInstance().font, 0);
    }
}
