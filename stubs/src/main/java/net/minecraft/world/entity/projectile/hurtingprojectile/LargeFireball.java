// Stand-in for the game (Minecraft): LargeFireball, only what Patch Notes calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends net.minecraft.world.entity.projectile.Projectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Fired by owner from where it stands, heading along movement. */
    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        this(EntityTypes.FIREBALL, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getY(), owner.getZ());
        setDeltaMovement(movement);
        this.explosionPower = explosionPower;
    }
}
