// Stand-in for the game (Minecraft): Button, only what Patch Notes calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button {
    public int x, y, width, height;
    public boolean visible = true, active = true;
    private Component message;
    private final OnPress onPress;
    /**
     * Kept but never drawn; the game shows the tooltip while the mouse is over the button.
     */
    private final Tooltip tooltip;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, Tooltip tooltip) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
        this.tooltip = tooltip;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public void onPress() { onPress.onPress(this); }

    /**
     * The game also treats an inactive button as not under the mouse; this stub checks only
     * visibility, so a greyed-out button still reports the mouse as over it.
     */
    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        if (!visible) return;
        g.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
        g.centeredText(Minecraft.getInstance().font, message.getString(), x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private Tooltip tooltip;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }

        public Builder size(int width, int height) { this.width = width; this.height = height; return this; }

        public Builder width(int width) { this.width = width; return this; }

        public Builder tooltip(Tooltip tooltip) { this.tooltip = tooltip; return this; }

        public Button build() { return new Button(x, y, width, height, message, onPress, tooltip); }
    }
}
