// Stand-in for the game (Minecraft): Piglin, only what Patch Notes calls.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Piglin extends AbstractPiglin {
    public Piglin(EntityType<?> type, Level level) {
        super(type, level);
    }
}
