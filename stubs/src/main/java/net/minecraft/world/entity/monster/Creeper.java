// Stand-in for the game (Minecraft): Creeper, only what Patch Notes calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    /** -1 idle, 1 swelling toward its blast. */
    private int swellDir = -1;
    public boolean powered;

    public Creeper(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** It swells while a player is within 3 blocks, and stops when none is. */
    @Override
    public void tick() {
        super.tick();
        swellDir = level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(3), p -> p.distanceToSqr(this) < 9).isEmpty() ? -1 : 1;
    }

    public int getSwellDir() { return swellDir; }

    public boolean isPowered() { return powered; }
}
