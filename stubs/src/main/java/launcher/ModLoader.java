// Stand-in for NeoForge's mod loader: finds the mod, constructs it, registers its subscribers, fires its mod-bus events, loads its config.
package launcher;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public static IEventBus modBus;
    public static ModContainer container;
    /** What each creative tab shows, as the mod filled it. */
    public static final Map<ResourceKey<?>, List<Item>> TAB_CONTENTS = new LinkedHashMap<>();

    private ModLoader() {}

    /** Loads the mod named in META-INF/neoforge.mods.toml, once per process. */
    public static synchronized void load(Path gameDir) throws Exception {
        if (container != null) return;
        ClassLoader cl = ModLoader.class.getClassLoader();
        URL modsFile = cl.getResource("META-INF/neoforge.mods.toml");
        Config mods;
        try (Reader r = new java.io.InputStreamReader(modsFile.openStream(), StandardCharsets.UTF_8)) {
            mods = TomlFormat.instance().createParser().parse(r);
        }
        // Only the first entry under mods is read, so any further mod listed in the same file is
        // never constructed; NeoForge loads every mod that the file lists.
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        modBus = BusBuilder.builder().build();
        container = new ModContainer(modId);
        Class<?> modClass = null;
        for (Class<?> c : annotatedClasses(Path.of(modsFile.toURI()).getParent().getParent(), cl)) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(FMLEnvironment.getDist())) {
                NeoForge.EVENT_BUS.register(c);
            }
        }
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Only the item registry gets a RegisterEvent here, unlike NeoForge, which fires one for
        // each registry, so the mod's registrations for blocks or any other registry are never
        // run.
        modBus.post(new RegisterEvent(Registries.ITEM));
        modBus.post(new RegisterPayloadHandlersEvent());
        for (var tab : CreativeModeTabs.ALL) {
            TAB_CONTENTS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries);
        }
        loadConfigs(gameDir.resolve("config"));
    }

    /** Sets each config value found in config/<modid>-<type>.toml; the spec keeps defaults for the rest. A missing file is written with the defaults. */
    public static void loadConfigs(Path configDir) throws Exception {
        for (var e : container.configs.entrySet()) {
            // Every config type, server included, is read from the game's config folder; NeoForge
            // keeps server configs per world, in that world's serverconfig folder.
            Path file = configDir.resolve(container.getModId() + "-" + e.getKey().name().toLowerCase() + ".toml");
            ModConfigSpec spec = e.getValue();
            spec.file = file;
            if (!Files.exists(file)) {
                spec.save();
                continue;
            }
            Config toml;
            try (Reader r = Files.newBufferedReader(file)) {
                toml = TomlFormat.instance().createParser().parse(r);
            }
            for (String path : spec.paths()) {
                Object value = toml.get(path);
                if (value != null) spec.set(path, value);
            }
        }
    }

    /** The mod's classes that carry @Mod or @EventBusSubscriber (its mixin classes are never loaded). */
    private static List<Class<?>> annotatedClasses(Path root, ClassLoader cl) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String bytes = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    String name = root.relativize(f).toString().replace('/', '.').replace('\\', '.');
                    found.add(Class.forName(name.substring(0, name.length() - 6), false, cl));
                }
            }
        }
        return found;
    }
}
