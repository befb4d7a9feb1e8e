// Stand-in for the game (Minecraft): AgeableMob, only what Patch Notes calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    public AgeableMob(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** A baby of this mob's own type (not yet added to the level). */
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        AgeableMob baby = (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
        if (baby != null) baby.setBaby(true);
        return baby;
    }
}
