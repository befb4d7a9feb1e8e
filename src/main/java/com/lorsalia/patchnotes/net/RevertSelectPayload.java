/*
 * Sends a minor version number, chosen on the revert screen, from client to server. The handler
 * runs on the server main thread and passes the sender and that number to RevertMenu.doRevert.
 * When the context player is not a ServerPlayer, no revert happens.
 */
package com.lorsalia.patchnotes.net;

import com.lorsalia.patchnotes.RevertMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -&gt; server: request a revert for the selected minor version. */
public record RevertSelectPayload(int minor) implements CustomPacketPayload {

    public static final Type<RevertSelectPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("patchnotes", "revert_select"));

    /**
     * The minor number is the only field and travels as a VarInt, so values from 0 to 127 take a
     * single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RevertSelectPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, RevertSelectPayload::minor, RevertSelectPayload::new);

    @Override
    public Type<RevertSelectPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // Queued so that RevertMenu.doRevert modifies server state on the main thread and not on
        // the network thread.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // The pattern match guards the cast; any player that is not a ServerPlayer is ignored
            // silently.
            if (player instanceof ServerPlayer sp) {
                RevertMenu.doRevert(sp, minor);
            }
        });
    }
}
