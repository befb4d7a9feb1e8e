// Stand-in for the game (Minecraft): AbstractPiglin, only what Patch Notes calls.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractPiglin extends net.minecraft.world.entity.monster.Monster {
    protected AbstractPiglin(EntityType<?> type, Level level) {
        super(type, level);
    }
}
