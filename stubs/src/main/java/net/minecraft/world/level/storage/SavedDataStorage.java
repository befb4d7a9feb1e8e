// Stand-in for the game (Minecraft): SavedDataStorage, only what Patch Notes calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data kept as {@code <dataDir>/<id path>.dat}, read on first use and written back by save() when dirty. */
public class SavedDataStorage {
    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public SavedDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> {
            Path file = file(type);
            if (!Files.exists(file)) return type.constructor().get();
            // Parses the file's whole tag, whereas Minecraft reads the data from its "data" entry
            // after upgrading it by the file's stored DataVersion.
            return type.codec().parse(NbtOps.INSTANCE, NbtIo.read(file)).result().orElseGet(type.constructor());
        });
    }

    public void save() {
        loaded.forEach((type, data) -> {
            if (data.isDirty()) {
                write(type, data);
                data.setDirty(false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        try {
            Files.createDirectories(dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        type.codec().encodeStart(NbtOps.INSTANCE, (T) data).result()
                .ifPresent(tag -> NbtIo.write((CompoundTag) tag, file(type)));
    }

    private Path file(SavedDataType<?> type) { return dataDir.resolve(type.id().getPath() + ".dat"); }
}
