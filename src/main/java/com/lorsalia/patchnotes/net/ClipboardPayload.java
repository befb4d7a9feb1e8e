/*
 * Carries a patch-notes snapshot from server to client and hands it to the client hooks to open
 * the clipboard view. The snapshot holds a version string, three string lists, an open flag and an
 * int of flag bits. The stream codec writes and reads the six fields in the order the record
 * declares them. The handler does not call the hook directly: it queues the call on the main
 * thread.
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

/**
 * Server -&gt; client: open the Patch Notes Clipboard on the client.
 *
 * @param version     patch version string.
 * @param current     current entries.
 * @param active      active entries.
 * @param history     history entries.
 * @param open        open flag.
 * @param clientFlags client flag bits.
 */
public record ClipboardPayload(
        String version,
        List<String> current,
        List<String> active,
        List<String> history,
        boolean open,
        int clientFlags) implements CustomPacketPayload {

    public static final Type<ClipboardPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("patchnotes", "clipboard"));

    /**
     * Each list is written as a VarInt count followed by that many UTF-8 strings, so an empty list
     * costs a single zero byte.
     */
    private static final StreamCodec<ByteBuf, List<String>> STRLIST =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    /**
     * The order of the getter pairs fixes the wire layout, and decoding calls the canonical
     * constructor with values in that same order, so both ends must share this codec; clientFlags
     * as a VarInt takes one byte for values 0 to 127 and five for any negative value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClipboardPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ClipboardPayload::version,
                    STRLIST, ClipboardPayload::current,
                    STRLIST, ClipboardPayload::active,
                    STRLIST, ClipboardPayload::history,
                    ByteBufCodecs.BOOL, ClipboardPayload::open,
                    ByteBufCodecs.VAR_INT, ClipboardPayload::clientFlags,
                    ClipboardPayload::new);

    @Override
    public Type<ClipboardPayload> type() {
        return TYPE;
    }

    /**
     * enqueueWork moves the hook call off the network thread, so the client screen code runs where
     * rendering state may be touched.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> PatchClientHooks.openClipboard(this));
    }
}
