// Stand-in for NeoForge: ConfigurationScreen, only what Patch Notes calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/** One row a config value, labelled "path: value"; a click on a true/false row flips it; closing saves the files. */
public class ConfigurationScreen extends Screen {
    public final ModContainer container;
    public final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal("Configuration"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = 4;
        for (ModConfigSpec spec : container.configs.values()) {
            for (String path : spec.paths()) {
                ModConfigSpec.ConfigValue<?> value = spec.getValue(path);
                Button row = addRenderableWidget(Button.builder(Component.literal(path + ": " + value.get()), b -> {
                    value.set(!(Boolean) value.get());
                    b.setMessage(Component.literal(path + ": " + value.get()));
                }).pos(width / 2 - 100, y).size(200, 10).build());
                row.active = value instanceof ModConfigSpec.BooleanValue;
                y += 11;
            }
        }
    }

    /** Saves the configs and goes back to the screen it was opened from. */
    @Override
    public void onClose() {
        container.configs.values().forEach(ModConfigSpec::save);
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
