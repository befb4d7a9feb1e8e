// Stand-in for the game (Minecraft): one world with one local player (an operator), its server and its client, driven tick by tick.
package launcher;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.WeatherEffectRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.fml.ModList;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class Game {
    public static final String PLAYER_NAME = "Player";
    public final Path gameDir;
    public final Minecraft mc = Minecraft.getInstance();
    public MinecraftServer server;
    public ServerPlayer player;
    /** The loot tables the server loaded, as the mod changed them. */
    public final Map<Identifier, LootTable> lootTables = new LinkedHashMap<>();

    /** Loads the mod; a world that does not exist yet first shows the create-world screen. */
    public Game(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        ModLoader.load(gameDir);
        // Launcher setting -Dlauncher.jei=true: JEI (its toggle-state stand-in in mezz.jei) is loaded as the mod "jei".
        if (Boolean.getBoolean("launcher.jei")) ModList.get().loaded.add("jei"); else ModList.get().loaded.remove("jei");
        if (!Files.isDirectory(worldDir())) mc.gui.setScreen(new CreateWorldScreen());
    }

    public Path worldDir() { return gameDir.resolve("world"); }

    /** Starts the server on the world folder and logs the local player in. */
    public void startServer() throws Exception {
        mc.gui.setScreen(null);
        Files.createDirectories(worldDir());
        server = new MinecraftServer(worldDir());
        Path dat = worldDir().resolve("level.dat");
        if (Files.exists(dat)) server.overworld().setGameTime(net.minecraft.nbt.NbtIo.read(dat).getIntOr("Time", 0));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        for (String id : new String[] {"chests/simple_dungeon", "chests/village/village_weaponsmith", "entities/zombie"}) {
            LootTable table = new LootTable();
            lootTables.put(Identifier.withDefaultNamespace(id), table);
            NeoForge.EVENT_BUS.post(new LootTableLoadEvent(Identifier.withDefaultNamespace(id), table));
        }
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, PLAYER_NAME);
        player.snapTo(0.5, level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0, 0);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, PLAYER_NAME);
        mc.player.snapTo(player.getX(), player.getY(), player.getZ(), 0, 0); // the client player stands where the server put it
        ClientPacketDistributor.serverPlayer = player;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Advances the game n ticks, posting the tick events the game posts. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            for (ServerLevel level : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
            for (ServerPlayer p : server.getPlayerList().getPlayers()) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** Runs a command as the player; the game's own /give is handled here. */
    public void command(String line) {
        String[] w = line.split(" ");
        if (w[0].equals("give") && w.length > 1) {
            var item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(w[1]));
            if (item.isEmpty()) {
                System.out.println("[command error] Unknown item '" + w[1] + "'");
                return;
            }
            player.getInventory().add(new ItemStack(item.get(), w.length > 2 ? Integer.parseInt(w[2]) : 1));
            System.out.println("[command] Gave " + (w.length > 2 ? w[2] : "1") + " [" + w[1] + "] to " + PLAYER_NAME);
            return;
        }
        try {
            server.getCommands().getDispatcher().execute(line, new CommandSourceStack(server, player, 4));
        } catch (CommandSyntaxException e) {
            System.out.println("[command error] " + e.getMessage());
        }
    }

    /** Sends a chat line as the player. */
    public void chat(String text) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, Component.literal(text)));
        if (!event.isCanceled()) System.out.println("[chat] <" + PLAYER_NAME + "> " + event.getMessage().getString());
    }

    /** Uses the item in the player's main hand. */
    public void use() {
        player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    /** Draws the open screen: each draw call prints a line. */
    public void printScreen() {
        Screen screen = mc.gui.screen();
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + screen.getClass().getSimpleName());
        screen.extractRenderState(new GuiGraphicsExtractor(), -1, -1, 0f);
    }

    /** The pointer moves to x,y (a frame is drawn there, unprinted, so hover follows it), then the left button clicks. */
    public void click(int x, int y) {
        if (mc.gui.screen() == null) return;
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
        try { mc.gui.screen().extractRenderState(new GuiGraphicsExtractor(), x, y, 0f); } finally { System.setOut(out); }
        if (mc.gui.screen() != null) mc.gui.screen().mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    public void scroll(int x, int y, double amount) {
        if (mc.gui.screen() != null) mc.gui.screen().mouseScrolled(x, y, 0, amount);
    }

    /** Stops the server as the game does on quit, and saves the world. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        server.overworld().getDataStorage().save();
        var dat = new net.minecraft.nbt.CompoundTag();
        dat.putInt("Time", (int) server.overworld().getGameTime());
        net.minecraft.nbt.NbtIo.write(dat, worldDir().resolve("level.dat"));
        mc.player = null;
        mc.level = null;
    }

    // ---- Client: a rendered frame (sky, rain, fog) and the mods list's config button ----
    public final SkyRenderer sky = new SkyRenderer();
    public final WeatherEffectRenderer weather = new WeatherEffectRenderer();

    /** Renders one frame's sky, rain and fog (camera in the air, 12-chunk view) as the game does, and prints them. */
    public void frame() {
        float sun = sky.renderSun(), moon = sky.renderMoon();
        weather.prepareInstances(1.0F);
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(FogType.NONE, 0.0F, 192.0F));
        ViewportEvent.ComputeFogColor c = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.75F, 0.85F, 1.0F));
        System.out.printf(java.util.Locale.ROOT, "[frame] sun %.1f moon %.1f rain #%08X fog %.1f to %.1f colour %.2f %.2f %.2f%n",
                sun, moon, weather.lastColour, fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), c.getRed(), c.getGreen(), c.getBlue());
    }

    /** The mods list's config button: opens the screen the mod's IConfigScreenFactory makes. */
    public void openModConfig() {
        ModLoader.container.getCustomExtension(IConfigScreenFactory.class)
                .ifPresent(f -> mc.gui.setScreen(f.createScreen(ModLoader.container, mc.gui.screen())));
    }
}
