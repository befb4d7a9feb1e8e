// Stand-in for the game (Minecraft): ThrownTrident, only what Patch Notes calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(EntityType<?> type, Level level) {
        super(type, level);
    }
}
