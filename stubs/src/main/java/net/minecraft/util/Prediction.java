// Stand-in for the game (Minecraft): Prediction, only what Patch Notes calls.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
