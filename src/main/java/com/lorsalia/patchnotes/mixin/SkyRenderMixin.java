package com.lorsalia.patchnotes.mixin;

import com.lorsalia.patchnotes.client.PatchClientHooks;

import net.minecraft.client.renderer.SkyRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Scales the sun and moon sizes (the vanilla {@code 30.0F} / {@code 20.0F} constants in
 * {@code SkyRenderer}'s {@code renderSun} / {@code renderMoon}) by {@link PatchClientHooks#sunScale}
 * and {@link PatchClientHooks#moonScale}, so the two grow independently.
 */
@Mixin(SkyRenderer.class)
public class SkyRenderMixin {

    @ModifyConstant(method = "renderSun", constant = @Constant(floatValue = 30.0f))
    private float patchnotes$sunSize(float size) {
        // Every 30.0F constant in renderSun is scaled. For example, sunScale 1.0 keeps 30, and 2.0
        // gives 60.
        return size * PatchClientHooks.sunScale;
    }

    @ModifyConstant(method = "renderMoon", constant = @Constant(floatValue = 20.0f))
    private float patchnotes$moonSize(float size) {
        // The moon scales on its own. For example, moonScale 1.5 turns 20 into 30.
        return size * PatchClientHooks.moonScale;
    }
}
