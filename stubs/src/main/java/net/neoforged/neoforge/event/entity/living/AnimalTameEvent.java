// Stand-in for NeoForge: AnimalTameEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;

public class AnimalTameEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    public AnimalTameEvent(AgeableMob animal) { super(animal); }

    public AgeableMob getAnimal() { return (AgeableMob) getEntity(); }
}
