// Stand-in for the game (Minecraft): PrimedTnt, only what Patch Notes calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Lit TNT; its fuse is not modelled here, so it never goes off. */
public class PrimedTnt extends Entity {
    public PrimedTnt(EntityType<?> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityTypes.TNT, level);
        setPos(x, y, z);
    }

    public void setFuse(int fuse) {}
}
