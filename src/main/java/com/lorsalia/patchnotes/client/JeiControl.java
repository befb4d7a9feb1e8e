package com.lorsalia.patchnotes.client;

import java.lang.reflect.Method;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * JEI patch: hides JEI's item list and bookmark overlays while the patch is
 * active, by reflection on JEI's client toggle state, and shows them again
 * once it ends.
 *
 * Polled on a slow clock, so the real overlay state converges toward the
 * desired one. Without JEI this is a silent no-op.
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class JeiControl {

    private JeiControl() {}

    private static boolean weDisabled = false;
    private static int cooldown = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // cooldown starts at 0, so the first tick runs at once. After that the check runs every
        // 20th tick.
        if (--cooldown > 0) return;
        cooldown = 20; // ~1 Hz
        if (PatchClientHooks.jeiOff) {
            setOverlays(false);
            // Set even when JEI is absent or reflection failed. The later restore is then a no-op
            // as well.
            weDisabled = true;
        } else if (weDisabled) {
            // Only restore what we hid.
            setOverlays(true);
            weDisabled = false;
        }
    }

    private static void setOverlays(boolean enabled) {
        if (!ModList.get().isLoaded("jei")) return;
        try {
            Object toggle = Class.forName("mezz.jei.common.Internal")
                    .getMethod("getClientToggleState").invoke(null);
            forceTo(toggle, "isOverlayEnabled", "toggleOverlayEnabled", enabled);
            forceTo(toggle, "isBookmarkOverlayEnabled", "toggleBookmarkEnabled", enabled);
        } catch (Throwable ignored) {
            // API drift / JEI absent — the item list simply stays as-is.
        }
    }

    private static void forceTo(Object toggle, String getter, String toggler, boolean want) {
        try {
            Method getterMethod = toggle.getClass().getMethod(getter);
            // JEI exposes toggles rather than setters. The current value is read first and toggled
            // only on a mismatch, so an overlay already in the wanted state is left alone.
            if ((Boolean) getterMethod.invoke(toggle) != want) {
                toggle.getClass().getMethod(toggler).invoke(toggle);
            }
        } catch (Throwable ignored) {
        }
    }
}
