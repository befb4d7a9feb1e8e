// Stand-in for the game (Minecraft): InputConstants, only what Patch Notes calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /** A physical key by its translation name, e.g. "key.keyboard.left.shift". */
    public record Key(String name) {}
}
