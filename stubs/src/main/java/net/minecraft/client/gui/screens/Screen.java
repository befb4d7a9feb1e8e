// Stand-in for the game (Minecraft): Screen, only what Patch Notes calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int width, height;
    protected Font font = Minecraft.getInstance().font;
    public final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Lays the screen out at the given size; called when it is opened. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    public <T extends Button> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        g.fill(0, 0, width, height, 0xC0101010);
    }

    /** Draws the widgets; subclasses draw their own content first. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        for (Button b : renderables) b.extractRenderState(g, mouseX, mouseY, partial);
    }

    /** Presses the first visible, active widget under the pointer (left button). */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Button b : renderables) {
            if (event.button() == 0 && b.active && b.isMouseOver(event.x(), event.y())) {
                b.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    public boolean isPauseScreen() { return true; }
}
