// Stand-in for the game (Minecraft): MinecraftServer, only what Patch Notes calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.minecraft.world.level.storage.WorldData;

/** One server with an overworld whose saved data lives in {@code <worldDir>/data}. */
public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final GameRules gameRules = new GameRules();
    private final WorldData worldData = new WorldData();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        overworld = new ServerLevel(this, Level.OVERWORLD, new SavedDataStorage(worldDir.resolve("data")));
    }

    public ServerLevel overworld() { return overworld; }

    /**
     * Only the overworld exists here; the game's server normally also holds the nether and the
     * end.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    public GameRules getGameRules() { return gameRules; }

    public WorldData getWorldData() { return worldData; }

    /**
     * The forced flag is ignored; the game skips the change when the world's difficulty is locked
     * and forced is false.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) { worldData.setDifficulty(difficulty); }

    public RegistryAccess registryAccess() { return registryAccess; }

    public ServerClockManager clockManager() { return clockManager; }

    public Commands getCommands() { return commands; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public int getTickCount() { return tickCount; }

    /** One server tick: the tick count and every level advance. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
    }
}
