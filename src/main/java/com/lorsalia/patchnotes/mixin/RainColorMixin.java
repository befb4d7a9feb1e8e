package com.lorsalia.patchnotes.mixin;

import com.lorsalia.patchnotes.client.PatchClientHooks;

import net.minecraft.client.renderer.WeatherEffectRenderer;
import net.minecraft.util.ARGB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Recolours weather particles (the vanilla {@code ARGB.white(alpha)} call in
 * {@code WeatherEffectRenderer.prepareInstances}) to a green-yellow while the acid-rain patch is up.
 */
@Mixin(WeatherEffectRenderer.class)
public class RainColorMixin {

    /**
     * This replaces every ARGB.white(float) call in prepareInstances. Alpha is passed through, so
     * the particle fade is kept.
     */
    @Redirect(method = "prepareInstances", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/util/ARGB;white(F)I"))
    private int patchnotes$acidTint(float alpha) {
        // The flag is read on every call, so toggling it takes effect on the next rendered frame.
        if (PatchClientHooks.acidRain) {
            // A sickly green-yellow.
            return ARGB.colorFromFloat(alpha, 0.42f, 0.95f, 0.15f);
        }
        // With the flag off, the result matches vanilla exactly.
        return ARGB.white(alpha);
    }
}
