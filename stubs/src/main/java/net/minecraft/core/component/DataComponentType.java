// Stand-in for the game (Minecraft): DataComponentType, only what Patch Notes calls.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

/** A kind of item data; saved kinds write and read their value under their name in a compound. */
public final class DataComponentType<T> {
    /** Every kind that is saved with an item stack. */
    public static final List<DataComponentType<?>> SAVED = new ArrayList<>();
    public final String name;
    final BiConsumer<CompoundTag, T> write;
    final Function<CompoundTag, T> read;

    public DataComponentType(String name, BiConsumer<CompoundTag, T> write, Function<CompoundTag, T> read) {
        this.name = name;
        this.write = write;
        this.read = read;
        if (write != null) SAVED.add(this);
    }

    @SuppressWarnings("unchecked")
    public void write(CompoundTag tag, Object value) { write.accept(tag, (T) value); }

    public T read(CompoundTag tag) { return read.apply(tag); }

    @Override public String toString() { return name; }
}
