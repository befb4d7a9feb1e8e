// Stand-in for the game (Minecraft): FluidState, only what Patch Notes calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid in a block, known by its tag; EMPTY has none. */
public record FluidState(TagKey<Fluid> tag) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean isEmpty() { return tag == null; }

    public boolean is(TagKey<Fluid> t) { return t.equals(tag); }
}
