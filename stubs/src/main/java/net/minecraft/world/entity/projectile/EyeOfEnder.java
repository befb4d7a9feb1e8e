// Stand-in for the game (Minecraft): EyeOfEnder, only what Patch Notes calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EyeOfEnder extends net.minecraft.world.entity.Entity {
    public EyeOfEnder(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Where the eye flies toward; its flight is not modelled here. */
    public void signalTo(Vec3 target) {}
}
