/*
 * Injects two buttons at the end of the world-creation game tab's constructor: one flips
 * ChaosToggle.armed and relabels itself, the other flips ChaosToggle.chaosMode and is shown only
 * while armed. Both flags are static, so their values carry over between visits to the screen, and
 * the buttons read them to pick their labels and visibility. The arming button is added to the row
 * helper first, which places it above the mode selector.
 */
package com.lorsalia.patchnotes.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.lorsalia.patchnotes.ChaosToggle;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Patch Notes: ON/OFF" toggle to the world-creation screen and handles
 * the mode (Normal / Chaos) cycling.
 */
@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.CreateWorldScreen$GameTab")
public class GameTabMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void patchnotes$addChaosToggle(CreateWorldScreen screen, CallbackInfo ci,
                                           @Local GridLayout.RowHelper rowHelper) {
        // Capture the mode button in a single-element array so the arming button
        // (created first) can reference it via a lambda before it's constructed.
        final Button[] modeButton = new Button[1];

        Button button = Button.builder(patchnotes$label(), b -> {
            ChaosToggle.armed = !ChaosToggle.armed;
            b.setMessage(patchnotes$label());
            // modeButton[0] is already set when this runs, since the constructor assigns it before
            // the screen can deliver any click; hiding it when disarmed keeps the mode choice out
            // of view.
            modeButton[0].visible = ChaosToggle.armed;
        }).width(210).build();
        rowHelper.addChild(button);

        // Mode selector — hidden until the toggle is armed.
        modeButton[0] = Button.builder(patchnotes$modeLabel(), b -> {
            ChaosToggle.chaosMode = !ChaosToggle.chaosMode;
            b.setMessage(patchnotes$modeLabel());
        }).width(210)
              .tooltip(Tooltip.create(patchnotes$modeTip()))
              .build();
        // Matches the initial visibility to the current flag, so reopening the screen while
        // already armed shows the selector without another click.
        modeButton[0].visible = ChaosToggle.armed;
        rowHelper.addChild(modeButton[0]);
    }

    private static Component patchnotes$label() {
        // The label and its colour derive from the flag alone, which is why the click handler
        // flips the flag before calling this.
        return ChaosToggle.armed
                ? Component.literal("Patch Notes: ON").withStyle(ChatFormatting.GREEN)
                : Component.literal("Patch Notes: OFF").withStyle(ChatFormatting.GRAY);
    }

    /** Explains both modes on hover. */
    private static Component patchnotes$modeTip() {
        return Component.literal("Normal").withStyle(ChatFormatting.AQUA)
                .append(Component.literal(": The default Patch Notes experience. "
                        + "Patches apply every 5 minutes and persist the entire time.").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("\n\n"))
                .append(Component.literal("Chaos").withStyle(ChatFormatting.LIGHT_PURPLE))
                .append(Component.literal(": Traditional chaos mode. Patches are stronger "
                        + "and happen more frequently, but only last 1-2 minutes.").withStyle(ChatFormatting.GRAY));
    }

    /** Label of the mode button: Chaos or Normal. */
    private static Component patchnotes$modeLabel() {
        return ChaosToggle.chaosMode
                ? Component.literal("Mode: Chaos").withStyle(ChatFormatting.LIGHT_PURPLE)
                : Component.literal("Mode: Normal").withStyle(ChatFormatting.AQUA);
    }
}
