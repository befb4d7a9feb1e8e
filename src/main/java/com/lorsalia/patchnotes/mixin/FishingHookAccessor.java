/*
 * Mixin accessor exposing FishingHook's private timeUntilLured and timeUntilHooked fields through
 * getter and setter pairs, letting other code read or overwrite both fishing countdowns; each
 * annotation binds to its field by name.
 */
package com.lorsalia.patchnotes.mixin;

import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read/write access to the fishing hook's lure and hook timers.
 */
@Mixin(FishingHook.class)
public interface FishingHookAccessor {

    @Accessor("timeUntilLured")
    int patchnotes$getTimeUntilLured();

    @Accessor("timeUntilLured")
    void patchnotes$setTimeUntilLured(int ticks);

    @Accessor("timeUntilHooked")
    int patchnotes$getTimeUntilHooked();

    @Accessor("timeUntilHooked")
    void patchnotes$setTimeUntilHooked(int ticks);
}
