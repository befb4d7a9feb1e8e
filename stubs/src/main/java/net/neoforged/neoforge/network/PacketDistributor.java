// Stand-in for NeoForge: PacketDistributor, only what Patch Notes calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The stand-in has one client: the payload reaches it, with the client's own player in the context. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.send(true, payload, Minecraft.getInstance().player);
    }
}
