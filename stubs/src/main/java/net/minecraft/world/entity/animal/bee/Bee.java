// Stand-in for the game (Minecraft): Bee, only what Patch Notes calls.
package net.minecraft.world.entity.animal.bee;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Bee extends net.minecraft.world.entity.AgeableMob implements net.minecraft.world.entity.NeutralMob {
    public Bee(EntityType<?> type, Level level) {
        super(type, level);
    }
}
