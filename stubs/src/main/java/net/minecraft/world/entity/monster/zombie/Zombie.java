// Stand-in for the game (Minecraft): Zombie, only what Patch Notes calls.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends net.minecraft.world.entity.monster.Monster {
    public Zombie(EntityType<?> type, Level level) {
        super(type, level);
    }
}
