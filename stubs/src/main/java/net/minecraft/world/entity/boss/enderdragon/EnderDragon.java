// Stand-in for the game (Minecraft): EnderDragon, only what Patch Notes calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EnderDragon extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
    public EnderDragon(EntityType<?> type, Level level) {
        super(type, level);
    }
}
