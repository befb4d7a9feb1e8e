// Stand-in for the game (Minecraft): InteractionHand, only what Patch Notes calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
