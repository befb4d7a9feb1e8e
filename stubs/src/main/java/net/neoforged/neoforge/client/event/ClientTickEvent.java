// Stand-in for NeoForge: ClientTickEvent, only what Patch Notes calls.
package net.neoforged.neoforge.client.event;

public abstract class ClientTickEvent extends net.neoforged.bus.api.Event {
    protected ClientTickEvent() {}

    public static class Pre extends ClientTickEvent {}

    public static class Post extends ClientTickEvent {}
}
