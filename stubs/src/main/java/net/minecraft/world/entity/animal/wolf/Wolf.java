// Stand-in for the game (Minecraft): Wolf, only what Patch Notes calls.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Wolf extends net.minecraft.world.entity.AgeableMob implements net.minecraft.world.entity.NeutralMob {
    private boolean tame;

    public Wolf(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return tame; }

    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
}
