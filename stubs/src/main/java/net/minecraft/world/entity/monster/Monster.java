// Stand-in for the game (Minecraft): Monster, only what Patch Notes calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Monster extends net.minecraft.world.entity.Mob implements Enemy {
    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
