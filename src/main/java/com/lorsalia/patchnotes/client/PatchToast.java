/*
 * Shows a toast for a dropped patch on the advancement toast sprite, with the patch version above
 * the change count. The toast manager passes update the time the toast has been fully visible, and
 * getWantedVisibility hands the resulting choice back to it.
 */
package com.lorsalia.patchnotes.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Five-second advancement-frame toast for a patch drop. */
public class PatchToast implements Toast {
    private static final Identifier BACKGROUND =
            Identifier.withDefaultNamespace("toast/advancement");

    private final String version;
    private final int changeCount;
    private Visibility wanted = Visibility.SHOW;

    public PatchToast(String version, int changeCount) {
        this.version = version;
        this.changeCount = changeCount;
    }

    @Override
    public Visibility getWantedVisibility() {
        return wanted;
    }

    @Override
    public void update(ToastManager manager, long fullyVisibleForMs) {
        // The toast stays shown below 5000 ms and asks to hide from then on, so 4999 keeps it and
        // 5000 hides it.
        wanted = fullyVisibleForMs >= 5000 ? Visibility.HIDE : Visibility.SHOW;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleForMs) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, 0, 0, width(), height());
        graphics.text(font, Component.literal("Patch v" + version), 18, 7, 0xFF7A1010, false);
        // Only a count of exactly 1 is singular, so 0 reads "0 changes".
        graphics.text(font,
                Component.literal(changeCount + (changeCount == 1 ? " change" : " changes")),
                18, 18, 0xFF505050, false);
    }
}
