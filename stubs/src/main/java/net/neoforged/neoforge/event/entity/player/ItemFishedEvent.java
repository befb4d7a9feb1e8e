// Stand-in for NeoForge: ItemFishedEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

/**
 * NeoForge's event also lets handlers read and raise the rod damage, which this stub lacks.
 */
public class ItemFishedEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final List<ItemStack> drops;
    private final FishingHook hook;

    public ItemFishedEvent(Player player, List<ItemStack> drops, FishingHook hook) {
        super(player);
        this.drops = drops;
        this.hook = hook;
    }

    public List<ItemStack> getDrops() { return drops; }

    public FishingHook getHookEntity() { return hook; }
}
