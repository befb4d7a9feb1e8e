// Stand-in for the game (Minecraft): ServerPlayer, only what Patch Notes calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
}
