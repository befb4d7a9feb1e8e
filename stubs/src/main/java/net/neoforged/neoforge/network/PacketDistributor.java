// Stand-in for NeoForge: PacketDistributor, only what Patch Notes calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The stand-in has one client: a payload addressed to its player reaches it, with the client's own player in the context. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player == ClientPacketDistributor.serverPlayer) PayloadRegistrar.send(true, payload, Minecraft.getInstance().player);
    }
}
