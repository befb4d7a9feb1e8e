/*
 * Tells the client that a patch has been dropped. It carries the version, the number of changes
 * and two booleans that choose whether a toast and a sound follow. The codec writes the four
 * fields in the order the record declares them. The handler queues PatchClientHooks.patchDropped
 * on the main thread.
 */
package com.lorsalia.patchnotes.net;

import com.lorsalia.patchnotes.client.PatchClientHooks;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -&gt; client: a patch has been dropped. Carries the version, the number of changes
 * and whether the client should show a toast and/or play a sound.
 */
public record PatchDropPayload(String version, int changeCount, boolean toast, boolean sound)
        implements CustomPacketPayload {

    public static final Type<PatchDropPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("patchnotes", "patch_drop"));

    /**
     * Wire layout is version string, changeCount as VarInt, then toast and sound as one byte each;
     * for example version "1.2" with 5 changes, toast on and sound off encodes as the string,
     * 0x05, 0x01, 0x00.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PatchDropPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PatchDropPayload::version,
                    ByteBufCodecs.VAR_INT, PatchDropPayload::changeCount,
                    ByteBufCodecs.BOOL, PatchDropPayload::toast,
                    ByteBufCodecs.BOOL, PatchDropPayload::sound,
                    PatchDropPayload::new);

    @Override
    public Type<PatchDropPayload> type() {
        return TYPE;
    }

    /**
     * Queued so any toast or sound is started from the client main thread, not the network thread.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> PatchClientHooks.patchDropped(this));
    }
}
