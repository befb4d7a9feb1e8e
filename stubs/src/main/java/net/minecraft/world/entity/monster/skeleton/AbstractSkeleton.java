// Stand-in for the game (Minecraft): AbstractSkeleton, only what Patch Notes calls.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends net.minecraft.world.entity.monster.Monster {
    protected AbstractSkeleton(EntityType<?> type, Level level) {
        super(type, level);
    }
}
