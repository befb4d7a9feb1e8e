// Stand-in for the game (Minecraft): WorldClock, only what Patch Notes calls.
package net.minecraft.world.clock;

/** A clock entry of the registry access; its time is kept by the ServerClockManager. */
public final class WorldClock {
}
