// Stand-in for the game (Minecraft): CreateWorldScreen, only what Patch Notes calls.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    public GameTab gameTab;

    public CreateWorldScreen() {
        super(Component.literal("Create New World"));
    }

    @Override
    protected void init() {
        gameTab = new GameTab();
        gameTab.layout.children.forEach(this::addRenderableWidget);
    }

    /** The "Game" tab; GameTabMixin adds its buttons at the end of this constructor. */
    public class GameTab {
        public final GridLayout layout = new GridLayout();

        public GameTab() {
            GridLayout.RowHelper rowHelper = layout.createRowHelper(1);
            rowHelper.addChild(Button.builder(Component.literal("Game Mode: Survival"), b -> {}).width(210).build());
        }
    }
}
