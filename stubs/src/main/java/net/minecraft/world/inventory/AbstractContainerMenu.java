// Stand-in for the game (Minecraft): AbstractContainerMenu, only what Patch Notes calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    /** Sends changed slots to the client; the stand-in has no client, so there is nothing to send. */
    public void broadcastChanges() {}
}
