/*
 * Registers the mod's payload types with NeoForge and sends patch-drop notices to connected
 * players. register pairs each payload with its codec and hands decoding results to the payload's
 * own handle method; playToClient types travel from server to client, playToServer types from
 * client to server. notifyDrop reads the notification config on each call, so config changes apply
 * at the next drop.
 */
package com.lorsalia.patchnotes.net;

import com.lorsalia.patchnotes.Config;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payload registration and patch-drop notifications.
 */
public final class PatchNetwork {

    private PatchNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under protocol version "1" through this one registrar.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(ClipboardPayload.TYPE, ClipboardPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToClient(PatchDropPayload.TYPE, PatchDropPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToClient(OpenRevertPayload.TYPE, OpenRevertPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToServer(RevertSelectPayload.TYPE, RevertSelectPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToClient(OpenForcePayload.TYPE, OpenForcePayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToServer(ForceSelectPayload.TYPE, ForceSelectPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
        registrar.playToClient(TextureSwapPayload.TYPE, TextureSwapPayload.STREAM_CODEC,
                (payload, context) -> payload.handle(context));
    }

    /**
     * Broadcasts a notification payload to all players (respects config toggles).
     */
    public static void notifyDrop(MinecraftServer server, String version, int changeCount) {
        boolean toast = Config.NOTIFY_TOAST.get();
        boolean sound = Config.NOTIFY_SOUND.get();
        // With both toasts and sounds disabled, nothing is built or sent.
        if (!toast && !sound) return;
        // Carries both flags, so the client-side handler receives which notification kinds are
        // enabled.
        PatchDropPayload payload = new PatchDropPayload(version, changeCount, toast, sound);
        // Only players online at this moment get the notice; anyone joining later receives nothing
        // for this drop.
        for (ServerPlayer pl : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(pl, payload);
        }
    }
}
