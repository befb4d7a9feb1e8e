// Stand-in for NeoForge: LivingFallEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final double distance;

    public LivingFallEvent(LivingEntity entity, double distance) {
        super(entity);
        this.distance = distance;
    }

    public double getDistance() { return distance; }
}
