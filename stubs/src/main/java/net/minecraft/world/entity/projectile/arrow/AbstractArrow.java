// Stand-in for the game (Minecraft): AbstractArrow, only what Patch Notes calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
    private boolean critArrow;
    /** What picking the arrow up gives back. */
    protected ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }

    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
}
