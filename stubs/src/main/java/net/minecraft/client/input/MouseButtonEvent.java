// Stand-in for the game (Minecraft): MouseButtonEvent, only what Patch Notes calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
