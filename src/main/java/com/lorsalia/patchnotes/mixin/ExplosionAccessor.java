/*
 * Mixin accessor that exposes ServerExplosion's private radius with a getter and setter. @Mutable
 * allows the setter to write it even if the field is final.
 */
package com.lorsalia.patchnotes.mixin;

import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes {@link ServerExplosion}'s private blast radius. */
@Mixin(ServerExplosion.class)
public interface ExplosionAccessor {

    @Accessor("radius")
    float patchnotes$getRadius();

    @Mutable
    @Accessor("radius")
    void patchnotes$setRadius(float radius);
}
