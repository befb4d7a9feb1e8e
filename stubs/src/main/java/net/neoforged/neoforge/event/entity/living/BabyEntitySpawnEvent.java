// Stand-in for NeoForge: BabyEntitySpawnEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;

public class BabyEntitySpawnEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    /**
     * No proposed child here, unlike NeoForge's getChild and setChild.
     */
    private final Mob parentA, parentB;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB) {
        this.parentA = parentA;
        this.parentB = parentB;
    }

    public Mob getParentA() { return parentA; }

    public Mob getParentB() { return parentB; }
}
