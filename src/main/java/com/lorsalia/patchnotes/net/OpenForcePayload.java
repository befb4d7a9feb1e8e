/*
 * Sends from server to client the list of row labels for the force screen, and opens that screen
 * through the client hooks. The codec carries only that list. The handler queues the hook call on
 * the main thread, and the hook receives the whole payload rather than just the rows.
 */
package com.lorsalia.patchnotes.net;

import com.lorsalia.patchnotes.client.PatchClientHooks;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -&gt; client: open the force screen with the given rows. */
public record OpenForcePayload(List<String> rows) implements CustomPacketPayload {

    public static final Type<OpenForcePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("patchnotes", "open_force"));

    /**
     * Each list goes out as a VarInt element count followed by UTF-8 strings; an empty list
     * decodes to an empty list, not null.
     */
    private static final StreamCodec<ByteBuf, List<String>> STRLIST =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    /**
     * A composite of one field: decoding reads the list and passes it straight to the record
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenForcePayload> STREAM_CODEC =
            StreamCodec.composite(
                    STRLIST, OpenForcePayload::rows,
                    OpenForcePayload::new);

    @Override
    public Type<OpenForcePayload> type() {
        return TYPE;
    }

    /**
     * Deferred with enqueueWork so that opening a screen happens on the client main thread.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> PatchClientHooks.openForce(this));
    }
}
