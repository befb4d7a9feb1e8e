// Stand-in for the game (Minecraft): Arrow, what a player's bow shot spawns.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /** Shot by the owner from its eyes; picking it up gives one of the pickup stack back. */
    public Arrow(Level level, LivingEntity owner, ItemStack pickupItemStack) {
        this(EntityTypes.ARROW, level);
        setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.85 - 0.1, owner.getZ());
        setOwner(owner);
        this.pickupItemStack = pickupItemStack.copyWithCount(1);
    }
}
