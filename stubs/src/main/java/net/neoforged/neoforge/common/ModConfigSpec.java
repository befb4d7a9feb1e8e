// Stand-in for NeoForge: ModConfigSpec, only what Patch Notes calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

/** Config values by dotted path ("schedule.intervalMinutes"), so a loader can set them. */
public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    /** The file the loader reads this spec from; save() writes it. */
    public Path file;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public Set<String> paths() { return values.keySet(); }

    public ConfigValue<?> getValue(String path) { return values.get(path); }

    /** Sets a value from a loaded file; a value of the wrong type or out of range falls back to the default. */
    public void set(String path, Object value) { values.get(path).set(value); }

    /** Writes every value (an enum by its name) to the file, in the spec's sections and order. */
    public void save() {
        Config toml = TomlFormat.newConfig(LinkedHashMap::new);
        values.forEach((path, v) -> toml.set(path, v.get() instanceof Enum<?> e ? e.name() : v.get()));
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(toml, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder comment(String comment) { return this; }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            values.put(String.join(".", path), value);
            return value;
        }

        public BooleanValue define(String name, boolean def) {
            return add(name, new BooleanValue(def));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T def) {
            return add(name, new ConfigValue<>(def, v -> def.getClass().isInstance(v) ? (T) v : null));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(name, new IntValue(def, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V def) {
            return add(name, new EnumValue<>(def));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T def;
        /** Turns a raw value into T, or null when it is not acceptable. */
        private final Function<Object, T> check;
        private T value;

        ConfigValue(T def, Function<Object, T> check) {
            this.def = def;
            this.check = check;
        }

        @Override public T get() { return value == null ? def : value; }

        public void set(Object raw) { value = raw == null ? null : check.apply(raw); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def, v -> v instanceof Boolean b ? b : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) {
            super(def, v -> v instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        EnumValue(V def) {
            // Accepts the constant or its name, as a file stores it.
            super(def, v -> {
                for (V c : def.getDeclaringClass().getEnumConstants()) if (c == v || c.name().equals(v)) return c;
                return null;
            });
        }
    }
}
