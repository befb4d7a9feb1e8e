// Stand-in for the game (Minecraft): RegistryFriendlyByteBuf, only what Patch Notes calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/** A ByteBuf that reads and writes through the buffer it wraps. */
public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
