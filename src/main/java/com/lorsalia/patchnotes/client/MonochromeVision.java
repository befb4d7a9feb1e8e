/*
 * On each client tick, adds the desaturate post-effect id to the player's active post-effect list
 * while PatchClientHooks.monochrome is set, and takes it out when cleared; with no player, as on
 * the title screen, nothing changes.
 */
package com.lorsalia.patchnotes.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Keeps the desaturation post effect attached to the player while the
 * monochrome flag is set, and removes it otherwise.
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class MonochromeVision {

    private MonochromeVision() {}

    private static final Identifier SHADER = Identifier.fromNamespaceAndPath("patchnotes", "desaturate");

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        List<Identifier> effects = mc.player.getActivePostEffects();
        if (PatchClientHooks.monochrome) {
            // The contains check stops the id being added again on every tick; removing an absent
            // id changes nothing.
            if (!effects.contains(SHADER)) effects.add(SHADER);
        } else {
            effects.remove(SHADER);
        }
    }
}
