// Stand-in for NeoForge's mod loader: the class loader that defines the game and the mod through the Mixin transformer.
package launcher.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Installed as the system class loader (-Djava.system.class.loader=launcher.mixin.GameClassLoader), so the launcher,
 * the tests, the game and the mod all load through it: child-first, with the game's classes passed through the
 * Mixin transformer. The Mixin library, ASM and this package stay with the parent.
 */
public final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.objectweb.asm.",
            "com.google.", "org.spongepowered.", "com.llamalad7.mixinextras.", "launcher.mixin."};
    private static volatile IMixinTransformer transformer;
    static volatile GameClassLoader instance;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = classBytes(name);
                if (bytes == null) return super.loadClass(name, resolve);
                if (name.startsWith("net.minecraft.")) bytes = transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    static byte[] classBytes(String name) {
        try (InputStream in = instance.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The mixin config that META-INF/neoforge.mods.toml names. */
    private static String mixinConfig() {
        try (InputStream in = instance.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            var m = java.util.regex.Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
            return m.find() ? m.group(1) : null;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Starts Mixin once, with the mod's mixin config, and moves it to the DEFAULT phase. */
    private static IMixinTransformer transformer() {
        if (transformer == null) {
            synchronized (GameClassLoader.class) {
                if (transformer == null) {
                    MixinBootstrap.init();
                    Mixins.addConfiguration(mixinConfig());
                    MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
                    IMixinTransformer created = MixinService.factory().createTransformer();
                    com.llamalad7.mixinextras.MixinExtrasBootstrap.init();
                    try {
                        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                        gotoPhase.setAccessible(true);
                        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    transformer = created;
                }
            }
        }
        return transformer;
    }
}
