/*
 * Sends a kind string and two id strings from server to client, asking the client to swap the
 * textures of those two ids. The codec writes the three strings in the order the record declares
 * them. The handler queues PatchClientHooks.applyTextureSwap on the main thread. Any reading of
 * kind, idA or idB is left to that hook.
 */
package com.lorsalia.patchnotes.net;

import com.lorsalia.patchnotes.client.PatchClientHooks;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -&gt; client: apply a client-side texture swap between two ids. */
public record TextureSwapPayload(String kind, String idA, String idB) implements CustomPacketPayload {

    public static final Type<TextureSwapPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("patchnotes", "texture_swap"));

    /**
     * Three UTF-8 strings in the fixed order kind, idA, idB; each is a VarInt byte length followed
     * by the bytes, so swapping the pairs swaps the fields on the other end.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TextureSwapPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, TextureSwapPayload::kind,
                    ByteBufCodecs.STRING_UTF8, TextureSwapPayload::idA,
                    ByteBufCodecs.STRING_UTF8, TextureSwapPayload::idB,
                    TextureSwapPayload::new);

    @Override
    public Type<TextureSwapPayload> type() {
        return TYPE;
    }

    /**
     * Texture work is queued onto the client main thread, since payload handlers run on the
     * network thread.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> PatchClientHooks.applyTextureSwap(this));
    }
}
