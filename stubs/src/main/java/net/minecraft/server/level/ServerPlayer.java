// Stand-in for the game (Minecraft): ServerPlayer, only what Patch Notes calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelData;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** Where the player respawns (null: the world spawn); forced means it needs no bed or anchor. */
    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {}

    public final MinecraftServer server;
    private RespawnConfig respawnConfig;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public RespawnConfig getRespawnConfig() { return respawnConfig; }

    public void setRespawnPosition(RespawnConfig config, boolean sendMessage) { respawnConfig = config; }
}
