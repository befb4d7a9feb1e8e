// Stand-in for NeoForge: PotionBrewEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.brewing;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public abstract class PotionBrewEvent extends net.neoforged.bus.api.Event {
    /** The stand's bottle slots. */
    private final List<ItemStack> stacks;

    protected PotionBrewEvent(List<ItemStack> stacks) { this.stacks = stacks; }

    public ItemStack getItem(int index) { return stacks.get(index); }

    /** The brew is done. */
    public static class Post extends PotionBrewEvent {
        public Post(List<ItemStack> stacks) { super(stacks); }
    }
}
