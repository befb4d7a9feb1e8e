// Stand-in for the game (Minecraft): ServerLevel, only what Patch Notes calls.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.SavedDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final SavedDataStorage dataStorage;
    private final WeatherData weather = new WeatherData();
    private final ChunkSource chunkSource = new ChunkSource();
    private LevelData.RespawnData respawn;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, SavedDataStorage dataStorage) {
        this.server = server;
        this.dimension = dimension;
        this.registryAccess = server.registryAccess();
        this.dataStorage = dataStorage;
        this.respawn = LevelData.RespawnData.of(dimension, new BlockPos(0, 64, 0), 0f, 0f);
    }

    @Override public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    public SavedDataStorage getDataStorage() { return dataStorage; }

    /** Game time as saved in the world's level.dat. */
    public void setGameTime(long time) { gameTime = time; }

    public GameRules getGameRules() { return server.getGameRules(); }

    /** The world's difficulty (the same everywhere here). */
    public Difficulty getCurrentDifficultyAt(BlockPos pos) { return server.getWorldData().getDifficulty(); }

    public ChunkSource getChunkSource() { return chunkSource; }

    public WeatherData getWeatherData() { return weather; }

    public boolean isRaining() { return weather.isRaining(); }

    public boolean isThundering() { return weather.isThundering(); }

    /**
     * Rain plus open sky is enough here; the game also needs the spot to be at or above the rain
     * heightmap and its biome to have rain rather than snow or none.
     */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }

    public LevelData.RespawnData getRespawnData() { return respawn; }

    public void setRespawnData(LevelData.RespawnData respawn) { this.respawn = respawn; }

    public ServerClockManager clockManager() { return server.clockManager(); }

    public long getOverworldClockTime() {
        return registryAccess.get(WorldClocks.OVERWORLD).map(h -> clockManager().getTotalTicks(h)).orElse(0L);
    }

    /** Night runs from tick 13000 to 23000 of each 24000-tick day. */
    public boolean isDarkOutside() {
        long t = Math.floorMod(getOverworldClockTime(), 24000L);
        return t >= 13000 && t < 23000;
    }

    public boolean isBrightOutside() { return !isDarkOutside(); }

    public EnvironmentAttributeSystem environmentAttributes() { return new EnvironmentAttributeSystem(this); }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Nothing is sent; the call is logged and every live player counted, while the game counts
        // only the players close enough to receive the particles.
        log.add("particles " + count + " at " + x + " " + y + " " + z);
        return players().size();
    }

    /**
     * Always true here; the game returns whether the packet went out, which depends on the
     * player's distance and the force flag.
     */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean force, boolean always,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log.add("particles " + count + " at " + x + " " + y + " " + z + " for " + player.getUUID());
        return true;
    }

    /**
     * One game tick: game time advances, every entity ticks (then EntityTickEvent.Post), every furnace runs its
     * serverTick, and in the overworld the clock advances while ADVANCE_TIME is on.
     */
    public void tick() {
        gameTime++;
        for (var e : List.copyOf(entities)) {
            if (e.isRemoved()) continue;
            e.tick();
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(e));
        }
        for (var be : List.copyOf(blockEntities.values())) {
            if (be instanceof AbstractFurnaceBlockEntity f) AbstractFurnaceBlockEntity.serverTick(this, f.getBlockPos(), f.getBlockState(), f);
        }
        if (dimension == OVERWORLD && getGameRules().get(GameRules.ADVANCE_TIME)) {
            registryAccess.get(WorldClocks.OVERWORLD).ifPresent(h -> clockManager().setTotalTicks(h, clockManager().getTotalTicks(h) + 1));
        }
    }
}
