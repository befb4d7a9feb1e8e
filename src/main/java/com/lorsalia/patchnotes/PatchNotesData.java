/*
 * Holds the mod's world-wide persistent state as one saved-data record in the overworld's data
 * storage, reached through get, which returns the stored instance or creates an empty one. Saving
 * goes through the custom codec: save writes every plain field to a CompoundTag, and encode
 * converts that tag to the target format and adds the shared ender-chest items under their own
 * key. Loading reverses this: load reads each field, falling back to a default when its key is
 * missing, and decode then fills the 27-slot grid. Callers change the public fields directly and
 * must call setDirty for the changes to be written.
 */
package com.lorsalia.patchnotes;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.SavedDataStorage;

public class PatchNotesData extends SavedData {

    public static final String NAME = "patchnotes";

    public boolean running = false;
    public int tickCounter = 0;
    /**
     * List order survives a save and reload, because both sides walk the ListTag by index.
     */
    public final List<AppliedPatch> applied = new ArrayList<>();
    public final Map<String, String> originalGamerules = new HashMap<>();
    /**
     * Sets are stored as int or long arrays in whatever order the HashSet iterates; load adds each
     * element back, so order is not kept and duplicates collapse.
     */
    public final Set<Integer> revertedVersions = new HashSet<>();
    public final Set<Long> placedBlocks = new HashSet<>();

    public String textureSwapKind = "";
    public String textureSwapA = "";
    public String textureSwapB = "";

    public int patchesSinceRevertCoin = 0;

    /** Shared ender-chest grid: every player accesses the same 27 slots. */
    public final NonNullList<ItemStack> sharedEnderItems = NonNullList.withSize(27, ItemStack.EMPTY);

    public boolean spawnCaptured = false;
    public int origSpawnX, origSpawnY, origSpawnZ;
    public float origSpawnAngle;

    /**
     * Starts at -1 here and also falls back to -1 in load when the key is missing, so a fresh
     * instance and a save without the key read alike.
     */
    public int origDifficulty = -1;

    public boolean chaos = false;
    public int chaosCounter = 0;

    public final Set<Integer> redactedPatches = new HashSet<>();

    private PatchNotesData() {}

    /**
     * The scalar state goes through the NBT tag methods, and only the item grid uses
     * ItemStack.OPTIONAL_CODEC, whose optional form lets empty slots round-trip.
     */
    private static final Codec<PatchNotesData> CODEC =
            new Codec<PatchNotesData>() {
                @Override
                public <T> DataResult<Pair<PatchNotesData, T>> decode(
                        DynamicOps<T> ops, T input) {
                    Dynamic<T> dyn = new Dynamic<>(ops, input);
                    // Whatever format the data arrives in is converted to NBT first so load can
                    // read it with the tag getters; anything that is not a compound fails the
                    // decode.
                    Tag raw = dyn.convert(NbtOps.INSTANCE).getValue();
                    if (raw instanceof CompoundTag tag) {
                        PatchNotesData d = load(tag);
                        // The grid is parsed apart from load; if the key is absent the list is
                        // empty, and if parsing fails the result is empty too, leaving all 27
                        // slots as ItemStack.EMPTY.
                        ItemStack.OPTIONAL_CODEC.listOf().parse(dyn.get("sharedEnderItems").orElseEmptyList())
                                .result().ifPresent(list -> {
                                    // Copies only up to the shorter length: a saved list of 30
                                    // fills slots 0-26 and drops the rest, and a list of 10 fills
                                    // slots 0-9 and leaves slots 10-26 empty.
                                    for (int i = 0; i < list.size() && i < d.sharedEnderItems.size(); i++) {
                                        d.sharedEnderItems.set(i, list.get(i));
                                    }
                                });
                        // The whole input is consumed, so the remainder is the empty value of ops.
                        return DataResult.success(Pair.of(d, ops.empty()));
                    }
                    return DataResult.error(() -> "patchnotes data is not a compound");
                }

                @Override
                public <T> DataResult<T> encode(
                        PatchNotesData d, DynamicOps<T> ops, T prefix) {
                    // save produces the NBT for every field except the grid, and this tag is
                    // converted into the requested format before the grid is added.
                    T base = NbtOps.INSTANCE.convertTo(ops, d.save());
                    var items = ItemStack.OPTIONAL_CODEC.listOf()
                            .encodeStart(ops, new ArrayList<>(d.sharedEnderItems));
                    // If encoding the items fails, the error passes through flatMap and nothing is
                    // merged; otherwise the list is stored under the same key that decode reads.
                    return items.flatMap(it -> ops.mergeToMap(base, ops.createString("sharedEnderItems"), it));
                }
            };

    /**
     * PatchNotesData::new resolves to the private no-arg constructor and is used when no saved
     * data exists; the codec handles any data that does exist.
     */
    private static final SavedDataType<PatchNotesData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("patchnotes", PatchNotesData.NAME),
            PatchNotesData::new,
            CODEC
    );

    public static PatchNotesData get(MinecraftServer server) {
        // Always the overworld's storage, so every dimension shares one instance.
        SavedDataStorage storage = server.overworld().getDataStorage();
        return storage.computeIfAbsent(TYPE);
    }

    /**
     * Each getter supplies the same default as the matching field initializer, so a save missing
     * some keys loads as if those fields were never changed.
     */
    private static PatchNotesData load(CompoundTag tag) {
        PatchNotesData d = new PatchNotesData();
        d.running = tag.getBooleanOr("running", false);
        d.tickCounter = tag.getIntOr("tickCounter", 0);

        ListTag list = tag.getListOrEmpty("applied");
        for (int i = 0; i < list.size(); i++) {
            // Entries that are not compounds are skipped instead of failing the whole load.
            list.getCompound(i).ifPresent(c -> d.applied.add(AppliedPatch.load(c)));
        }

        var og = tag.getCompoundOrEmpty("originalGamerules");
        for (String k : og.keySet()) d.originalGamerules.put(k, og.getStringOr(k, ""));

        tag.getIntArray("revertedVersions").ifPresent(a -> { for (int v : a) d.revertedVersions.add(v); });
        tag.getLongArray("placedBlocks").ifPresent(a -> { for (long v : a) d.placedBlocks.add(v); });

        d.textureSwapKind = tag.getStringOr("textureSwapKind", "");
        d.textureSwapA = tag.getStringOr("textureSwapA", "");
        d.textureSwapB = tag.getStringOr("textureSwapB", "");
        d.patchesSinceRevertCoin = tag.getIntOr("patchesSinceRevertCoin", 0);

        d.spawnCaptured = tag.getBooleanOr("spawnCaptured", false);
        d.origSpawnX = tag.getIntOr("origSpawnX", 0);
        d.origSpawnY = tag.getIntOr("origSpawnY", 0);
        d.origSpawnZ = tag.getIntOr("origSpawnZ", 0);
        d.origSpawnAngle = tag.getFloatOr("origSpawnAngle", 0f);

        d.origDifficulty = tag.getIntOr("origDifficulty", -1);

        d.chaos = tag.getBooleanOr("chaos", false);
        d.chaosCounter = tag.getIntOr("chaosCounter", 0);

        tag.getIntArray("redactedPatches").ifPresent(a -> { for (int v : a) d.redactedPatches.add(v); });
        return d;
    }

    /**
     * Must write the same keys that load reads; a field added here without a matching line in load
     * is reset to its default on every reload.
     */
    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("running", running);
        tag.putInt("tickCounter", tickCounter);

        ListTag list = new ListTag();
        for (AppliedPatch p : applied) list.add(p.save());
        tag.put("applied", list);

        CompoundTag og = new CompoundTag();
        originalGamerules.forEach(og::putString);
        tag.put("originalGamerules", og);

        tag.putIntArray("revertedVersions",
                revertedVersions.stream().mapToInt(Integer::intValue).toArray());
        tag.putLongArray("placedBlocks",
                placedBlocks.stream().mapToLong(Long::longValue).toArray());

        tag.putString("textureSwapKind", textureSwapKind);
        tag.putString("textureSwapA", textureSwapA);
        tag.putString("textureSwapB", textureSwapB);
        tag.putInt("patchesSinceRevertCoin", patchesSinceRevertCoin);

        tag.putBoolean("spawnCaptured", spawnCaptured);
        tag.putInt("origSpawnX", origSpawnX);
        tag.putInt("origSpawnY", origSpawnY);
        tag.putInt("origSpawnZ", origSpawnZ);
        tag.putFloat("origSpawnAngle", origSpawnAngle);

        tag.putInt("origDifficulty", origDifficulty);

        tag.putBoolean("chaos", chaos);
        tag.putInt("chaosCounter", chaosCounter);

        tag.putIntArray("redactedPatches",
                redactedPatches.stream().mapToInt(Integer::intValue).toArray());

        return tag;
    }
}
