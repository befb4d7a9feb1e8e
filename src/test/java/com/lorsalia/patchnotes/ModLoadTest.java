/*
 * Loads the mod with no world through the launcher's ModLoader and checks what its registration
 * produced. This covers the local config spec, a config-screen factory, the three items with stack
 * sizes of 1 and 16, exactly seven network payloads, and the creative-tab contents.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import launcher.ModLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @Test
    void modRegistersConfigItemsPayloadsAndToolsTab(@TempDir Path dir) throws Exception {
        ModLoader.load(dir);
        assertSame(Config.SPEC, ModLoader.container.configs.get(ModConfig.Type.LOCAL));
        assertTrue(ModLoader.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertSame(PatchItems.CLIPBOARD.get(), BuiltInRegistries.ITEM.getValue(Identifier.parse("patchnotes:clipboard")));
        assertEquals(1, new ItemStack(PatchItems.CLIPBOARD.get()).getMaxStackSize());
        assertEquals(16, new ItemStack(PatchItems.REVERT_COIN.get()).getMaxStackSize());
        assertEquals(16, new ItemStack(PatchItems.FORCE_COIN.get()).getMaxStackSize());
        assertEquals(7, PayloadRegistrar.PAYLOADS.size());
        // Every recorded tab is compared. Only Tools and Utilities may hold the three items, in
        // this order, so an item placed in any other tab fails.
        ModLoader.TAB_CONTENTS.forEach((tab, items) -> assertEquals(tab == CreativeModeTabs.TOOLS_AND_UTILITIES
                ? List.of(PatchItems.CLIPBOARD.get(), PatchItems.REVERT_COIN.get(), PatchItems.FORCE_COIN.get())
                : List.of(), items));
    }
}
