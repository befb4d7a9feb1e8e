// Stand-in for NeoForge: ServerStoppingEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent extends net.neoforged.bus.api.Event {
}
