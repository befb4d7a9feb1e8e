// Stand-in for the game (Minecraft): Enderman, only what Patch Notes calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Enderman extends Monster implements net.minecraft.world.entity.NeutralMob {
    public Enderman(EntityType<?> type, Level level) {
        super(type, level);
    }
}
