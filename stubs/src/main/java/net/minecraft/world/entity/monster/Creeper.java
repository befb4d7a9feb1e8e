// Stand-in for the game (Minecraft): Creeper, only what Patch Notes calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    /** -1 idle, 1 swelling toward its blast. */
    private int swellDir = -1;
    public boolean powered;

    public Creeper(EntityType<?> type, Level level) {
        super(type, level);
    }

    public int getSwellDir() { return swellDir; }

    public boolean isPowered() { return powered; }
}
