// Stand-in for the game (Minecraft): Component, only what Patch Notes calls.
package net.minecraft.network.chat;

/** A piece of chat text. No language files here, so a translatable shows its key, with args filled in. */
public interface Component {
    /** The plain text, siblings included. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }

    static MutableComponent empty() { return literal(""); }
}
