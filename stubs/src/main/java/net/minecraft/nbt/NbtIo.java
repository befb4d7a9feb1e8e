// Stand-in for the game (Minecraft): NbtIo, only what Patch Notes calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Binary tag files: each tag is its type byte (vanilla ids) then its payload; lists and compounds carry a count. */
public final class NbtIo {
    private NbtIo() {}

    /**
     * The game's NbtIo.write declares IOException; here a failure comes out as
     * UncheckedIOException instead.
     */
    public static void write(CompoundTag tag, Path file) {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            writeTag(tag, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CompoundTag read(Path file) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) readTag(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Not the game's layout: there a list stores one element type for all its payloads, a compound
     * ends with an end tag instead of a count, and the root carries a name, so these files don't
     * load in the game.
     */
    private static void writeTag(Tag t, DataOutput out) throws IOException {
        if (t instanceof ByteTag b) { out.writeByte(1); out.writeByte(b.value()); }
        else if (t instanceof IntTag i) { out.writeByte(3); out.writeInt(i.value()); }
        else if (t instanceof LongTag l) { out.writeByte(4); out.writeLong(l.value()); }
        else if (t instanceof FloatTag f) { out.writeByte(5); out.writeFloat(f.value()); }
        else if (t instanceof DoubleTag d) { out.writeByte(6); out.writeDouble(d.value()); }
        else if (t instanceof StringTag s) { out.writeByte(8); out.writeUTF(s.value()); }
        else if (t instanceof ListTag l) {
            out.writeByte(9);
            out.writeInt(l.size());
            for (Tag e : l) writeTag(e, out);
        } else if (t instanceof CompoundTag c) {
            out.writeByte(10);
            out.writeInt(c.keySet().size());
            for (String k : c.keySet()) { out.writeUTF(k); writeTag(c.get(k), out); }
        } else if (t instanceof IntArrayTag a) {
            out.writeByte(11);
            out.writeInt(a.value().length);
            for (int v : a.value()) out.writeInt(v);
        } else if (t instanceof LongArrayTag a) {
            out.writeByte(12);
            out.writeInt(a.value().length);
            for (long v : a.value()) out.writeLong(v);
        } else out.writeByte(0);
    }

    /**
     * No byte or depth quota is kept while reading here, unlike the game's reader, which counts
     * against an NbtAccounter.
     */
    private static Tag readTag(DataInput in) throws IOException {
        byte id = in.readByte();
        switch (id) {
            case 0: return EndTag.INSTANCE;
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 9: {
                ListTag l = new ListTag();
                for (int n = in.readInt(); n > 0; n--) l.add(readTag(in));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (int n = in.readInt(); n > 0; n--) c.put(in.readUTF(), readTag(in));
                return c;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
