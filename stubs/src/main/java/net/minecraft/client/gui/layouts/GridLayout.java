// Stand-in for the game (Minecraft): GridLayout, only what Patch Notes calls.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.Button;

public class GridLayout {
    public final List<Button> children = new ArrayList<>();

    public RowHelper createRowHelper(int columns) { return new RowHelper(columns); }

    public final class RowHelper {
        private final int columns;

        RowHelper(int columns) { this.columns = columns; }

        /** Places the widget in the next free cell (cells 214 px wide, 24 px high) and stores it. */
        public <T extends Button> T addChild(T child) {
            child.x = children.size() % columns * 214;
            child.y = children.size() / columns * 24;
            children.add(child);
            return child;
        }
    }
}
