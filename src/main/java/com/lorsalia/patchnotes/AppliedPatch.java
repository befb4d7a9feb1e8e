/*
 * Holds one applied patch as a minor version number, a day and its list of effects, and converts
 * it to and from an NBT compound. save and load use the same keys, "minor", "day" and "effects",
 * with each effect stored by PatchEffect.
 */
package com.lorsalia.patchnotes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Info about one patch.
 */
public record AppliedPatch(int minor, int day, List<PatchEffect> effects) {

    public String version() {
        // For example, minor 4 gives "1.4".
        return "1." + minor;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putInt("minor", minor);
        t.putInt("day", day);
        ListTag list = new ListTag();
        for (PatchEffect e : effects) list.add(e.save());
        t.put("effects", list);
        return t;
    }

    public static AppliedPatch load(CompoundTag t) {
        List<PatchEffect> effects = new ArrayList<>();
        // A missing key gives an empty list, and missing ints default to 0; entries that are not
        // compounds are skipped.
        ListTag list = t.getListOrEmpty("effects");
        for (int i = 0; i < list.size(); i++) {
            list.getCompound(i).ifPresent(c -> effects.add(PatchEffect.load(c)));
        }
        return new AppliedPatch(t.getIntOr("minor", 0), t.getIntOr("day", 0), effects);
    }
}
