/*
 * Sends one row index, chosen in the force menu, from client to server. The handler runs on the
 * server main thread and passes the sending player and the index to ForceMenu.choose. Nothing
 * happens when the context player is not a ServerPlayer.
 */
package com.lorsalia.patchnotes.net;

import com.lorsalia.patchnotes.ForceMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -&gt; server: choose the row at the given index in the force menu. */
public record ForceSelectPayload(int index) implements CustomPacketPayload {

    public static final Type<ForceSelectPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("patchnotes", "force_select"));

    /**
     * The index is the only field and is sent as a VarInt, so 0 to 127 fit in one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ForceSelectPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ForceSelectPayload::index, ForceSelectPayload::new);

    @Override
    public Type<ForceSelectPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // Queued so that ForceMenu.choose changes server state on the main thread rather than the
        // network thread.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // The pattern match both guards and casts, so choose only ever receives a
            // ServerPlayer.
            if (player instanceof ServerPlayer sp) {
                ForceMenu.choose(sp, index);
            }
        });
    }
}
