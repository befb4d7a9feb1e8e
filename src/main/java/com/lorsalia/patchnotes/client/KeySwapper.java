package com.lorsalia.patchnotes.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.settings.KeyModifier;

/**
 * Key swap patch: exchanges the sneak and sprint key bindings (key and
 * modifier) while the patch is active, and swaps them back when it ends.
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class KeySwapper {

    private KeySwapper() {}

    private static boolean weSwapped = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Compares the wanted state with the applied one. A swap is its own inverse, so one call
        // per change is enough.
        if (PatchClientHooks.swapKeys != weSwapped) {
            swap();
            weSwapped = !weSwapped;
        }
    }

    /** Quit/kick during the patch: put the bindings back. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this, the swapped bindings would stay in place after leaving the world. The
        // flag is cleared as well, so the next client tick does not swap them again.
        PatchClientHooks.swapKeys = false;
        if (weSwapped) {
            swap();
            weSwapped = false;
        }
    }

    private static void swap() {
        KeyMapping shift = Minecraft.getInstance().options.keyShift;
        KeyMapping sprint = Minecraft.getInstance().options.keySprint;
        // Sneak's key and modifier are captured before they are overwritten, so sprint can receive
        // them afterward.
        InputConstants.Key shiftKey = shift.getKey();
        KeyModifier shiftMod = shift.getKeyModifier();
        shift.setKeyModifierAndCode(sprint.getKeyModifier(), sprint.getKey());
        sprint.setKeyModifierAndCode(shiftMod, shiftKey);
    }
}
