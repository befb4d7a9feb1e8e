// Stand-in for NeoForge: IPayloadContext, only what Patch Notes calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the server player for server-bound payloads, the client's own for client-bound. */
    Player player();

    /** The stand-in has one thread, so the work runs at once. */
    default void enqueueWork(Runnable task) { task.run(); }
}
