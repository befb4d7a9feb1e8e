// Stand-in for NeoForge: PayloadRegistrar, only what Patch Notes calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Every registered payload type, by id. */
    public static final Map<Identifier, Registration<?>> PAYLOADS = new HashMap<>();

    public record Registration<T extends CustomPacketPayload>(boolean toClient,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        /** Sends the payload through its codec (encode, then decode) and hands the copy to the handler. */
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player player) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            // Unlike NeoForge, which writes the bytes to a network connection, the decoded copy
            // reaches the handler at once on the sending thread, with a context that supplies only
            // the player.
            handler.handle(codec.decode(buf), () -> player);
        }
    }

    /**
     * The version string is dropped here, whereas NeoForge's registrar keeps it for the version
     * check between client and server when they connect.
     */
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(true, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(false, codec, handler));
        return this;
    }

    /** Delivers a payload in one direction to the receiving side's player. */
    public static void send(boolean toClient, CustomPacketPayload payload, Player receiver) {
        Registration<?> r = PAYLOADS.get(payload.type().id());
        if (r == null || r.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + (toClient ? "to the client" : "to the server"));
        }
        r.deliver(payload, receiver);
    }
}
