// Stand-in for NeoForge: ConfigurationScreen, only what Patch Notes calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    public final ModContainer container;
    public final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal("Configuration"));
        this.container = container;
        this.parent = parent;
    }

    /** Goes back to the screen it was opened from. */
    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
