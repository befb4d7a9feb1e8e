// Stand-in for the game (Minecraft): ExperienceOrb, only what Patch Notes calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public ExperienceOrb(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** One orb for the whole amount (the game splits it into several); nothing picks it up here. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        ExperienceOrb orb = new ExperienceOrb(EntityTypes.EXPERIENCE_ORB, level);
        orb.setPos(pos.x, pos.y, pos.z);
        level.addFreshEntity(orb);
    }
}
