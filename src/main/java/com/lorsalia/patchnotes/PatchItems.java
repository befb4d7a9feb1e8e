/*
 * Declares the mod's three items in a deferred register and lists them in the Tools and Utilities
 * creative tab. The register only takes effect once it is attached to the mod event bus.
 */
package com.lorsalia.patchnotes;

import com.lorsalia.patchnotes.item.ClipboardItem;
import com.lorsalia.patchnotes.item.ForceCoinItem;
import com.lorsalia.patchnotes.item.RevertCoinItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item registrations for the Patch Notes mod. */
public final class PatchItems {
    private PatchItems() {}

    /**
     * Items are registered under the "patchnotes" namespace; this string must match
     * PatchNotes.MODID.
     */
    public static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems("patchnotes");

    /**
     * The clipboard stacks to 1, and giveClipboard checks each slot for it, not the count.
     */
    public static final DeferredItem<Item> CLIPBOARD =
        ITEMS.registerItem("clipboard", ClipboardItem::new, p -> p.stacksTo(1));

    /**
     * Both coin types stack to 16; consumeCoin and the loot pool rely only on the item type.
     */
    public static final DeferredItem<Item> REVERT_COIN =
        ITEMS.registerItem("revert_coin", RevertCoinItem::new, p -> p.stacksTo(16));

    public static final DeferredItem<Item> FORCE_COIN =
        ITEMS.registerItem("force_coin", ForceCoinItem::new, p -> p.stacksTo(16));

    /**
     * Items are added only when the Tools and Utilities tab is being built; every other tab is
     * left unchanged.
     */
    public static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(CLIPBOARD.get());
            event.accept(REVERT_COIN.get());
            event.accept(FORCE_COIN.get());
        }
    }
}
