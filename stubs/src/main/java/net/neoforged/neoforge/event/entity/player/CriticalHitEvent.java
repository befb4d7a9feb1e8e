// Stand-in for NeoForge: CriticalHitEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private boolean criticalHit;
    private float damageMultiplier;

    public CriticalHitEvent(Player player, boolean criticalHit, float damageMultiplier) {
        super(player);
        this.criticalHit = criticalHit;
        this.damageMultiplier = damageMultiplier;
    }

    public boolean isCriticalHit() { return criticalHit; }

    public void setCriticalHit(boolean criticalHit) { this.criticalHit = criticalHit; }

    public float getDamageMultiplier() { return damageMultiplier; }

    public void setDamageMultiplier(float damageMultiplier) { this.damageMultiplier = damageMultiplier; }
}
