// Stand-in for the game (Minecraft): FishingHook, only what Patch Notes calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    /** Ticks until a fish is drawn to the hook, then until it bites (read and set by the mod's mixin accessor). */
    private int timeUntilLured, timeUntilHooked;

    public FishingHook(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Player getPlayerOwner() { return getOwner() instanceof Player p ? p : null; }
}
