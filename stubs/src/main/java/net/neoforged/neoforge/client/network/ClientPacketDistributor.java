// Stand-in for NeoForge: ClientPacketDistributor, only what Patch Notes calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    /** The server-side player of this client; set by the launcher. */
    public static ServerPlayer serverPlayer;

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.send(false, payload, serverPlayer);
    }
}
