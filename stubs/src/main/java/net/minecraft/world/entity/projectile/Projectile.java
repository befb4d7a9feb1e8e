// Stand-in for the game (Minecraft): Projectile, only what Patch Notes calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Projectile extends net.minecraft.world.entity.Entity {
    private Entity owner;

    public Projectile(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }
}
