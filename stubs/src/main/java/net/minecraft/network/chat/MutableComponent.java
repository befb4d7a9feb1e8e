// Stand-in for the game (Minecraft): MutableComponent, only what Patch Notes calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/** Literal text (args null) or a translation key with its args, plus appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    protected MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Style is not kept: text prints plain. */
    public MutableComponent withStyle(ChatFormatting... format) { return this; }

    public MutableComponent withColor(int rgb) { return this; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder();
        if (args == null || args.length == 0) {
            sb.append(text);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            sb.append(String.format(text, shown));
        }
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
