package com.lorsalia.patchnotes.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Forces the entity hitbox debug entry on while the perk is active. The entry's
 * previous status is captured first and restored once the perk ends or the
 * player logs out.
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class HitboxDebug {

    private HitboxDebug() {}

    /** The entry's status before the perk turned it on, or null if the perk hasn't touched it. */
    private static DebugScreenEntryStatus saved = null;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        DebugScreenEntryList entries = Minecraft.getInstance().debugEntries;
        if (PatchClientHooks.hitboxes) {
            // Captured only on the first tick of the perk, so the forced ALWAYS_ON status is never
            // saved as the original.
            if (saved == null) {
                saved = entries.getStatus(DebugScreenEntries.ENTITY_HITBOXES);
            }
            // Checked every tick, so turning the entry off by hand is undone while the perk lasts.
            if (!entries.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES)) {
                entries.setStatus(DebugScreenEntries.ENTITY_HITBOXES, DebugScreenEntryStatus.ALWAYS_ON);
            }
        } else if (saved != null) {
            // Restores the captured status once. Clearing saved makes later ticks do nothing.
            entries.setStatus(DebugScreenEntries.ENTITY_HITBOXES, saved);
            saved = null;
        }
    }

    /** Never leave the perk on to follow the player to another world. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // The flag is cleared as well, so the next world starts without the perk.
        PatchClientHooks.hitboxes = false;
        if (saved != null) {
            Minecraft.getInstance().debugEntries.setStatus(DebugScreenEntries.ENTITY_HITBOXES, saved);
            saved = null;
        }
    }
}
