/*
 * Sets up the mod when NeoForge loads it. The constructor registers a local config, adds a config
 * screen on the client only, and connects the items, network payloads and creative-tab listener to
 * the mod event bus.
 */
package com.lorsalia.patchnotes;

import com.mojang.logging.LogUtils;
import com.lorsalia.patchnotes.net.PatchNetwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;

@Mod(PatchNotes.MODID)
public class PatchNotes {
    public static final String MODID = "patchnotes";
    public static final Logger LOG = LogUtils.getLogger();

    /** Interval between patches in ticks (5 minutes). */
    public static final int PATCH_INTERVAL_TICKS = 6000;

    /**
     * NeoForge passes in the mod event bus and container. Registrations made here run before the
     * registry and payload events fire.
     */
    public PatchNotes(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.LOCAL, Config.SPEC);
        // ConfigurationScreen is a client GUI class, so the screen factory is registered only on
        // the client side.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            container.registerExtensionPoint(
                IConfigScreenFactory.class,
                ConfigurationScreen::new);
        }

        // Without this call the deferred items would never register, and
        // PatchItems.CLIPBOARD.get() would fail.
        PatchItems.ITEMS.register(modBus);
        modBus.addListener(PatchNetwork::register);
        modBus.addListener(PatchItems::addToCreativeTab);
    }
}
