package com.lorsalia.patchnotes;

import net.minecraft.nbt.CompoundTag;

/**
 * A single atomic change applied to the game.
 *
 * kind   - effect type (e.g. "revert")
 * id     - target identifier
 * amount - numeric value of the change
 * extra  - secondary payload
 */
public record PatchEffect(String kind, String id, double amount, String extra) {
    public PatchEffect(String kind, String id, double amount) {
        // extra defaults to an empty string.
        this(kind, id, amount, "");
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putString("kind", kind);
        t.putString("id", id);
        t.putDouble("amount", amount);
        t.putString("extra", extra);
        return t;
    }

    public static PatchEffect load(CompoundTag t) {
        // Missing keys fall back to "" or 0.0, so partial tags still load instead of throwing.
        return new PatchEffect(t.getStringOr("kind", ""), t.getStringOr("id", ""),
                t.getDoubleOr("amount", 0.0), t.getStringOr("extra", ""));
    }

    /** True if this effect has the same kind and id as {@code other}. */
    public boolean sameTarget(PatchEffect other) {
        // amount and extra are ignored, so two different strengths on the same target count as one
        // target.
        return kind.equals(other.kind) && id.equals(other.id);
    }
}
