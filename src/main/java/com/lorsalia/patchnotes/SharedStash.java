package com.lorsalia.patchnotes;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The single ender-chest grid shared by every player. The container wraps
 * {@code PatchNotesData.sharedEnderItems} and persists itself on every change.
 */
public final class SharedStash {

    /**
     * A single container cached across calls and tied to one data instance. It is rebuilt when
     * PatchNotesData.get returns a different instance.
     */
    private static SimpleContainer container;
    private static PatchNotesData boundTo;

    private SharedStash() {}

    private static SimpleContainer get(MinecraftServer server) {
        PatchNotesData d = PatchNotesData.get(server);
        if (container == null || boundTo != d) {
            // Every change copies all 27 slots back into the saved list and marks it dirty, so
            // each edit is persisted.
            container = new SimpleContainer(27) {
                @Override
                public void setChanged() {
                    super.setChanged();
                    // Keep the persisted grid in sync, then write to disk.
                    for (int i = 0; i < d.sharedEnderItems.size(); i++) {
                        d.sharedEnderItems.set(i, getItem(i));
                    }
                    d.setDirty();
                }
            };
            // Snapshot first: each setItem triggers setChanged, which copies the half-filled container back.
            ItemStack[] saved = d.sharedEnderItems.toArray(new ItemStack[0]);
            for (int i = 0; i < saved.length; i++) {
                container.setItem(i, saved[i]);
            }
            // Bound only after filling, so the cache stays invalid until the grid is fully copied
            // in.
            boundTo = d;
        }
        return container;
    }

    /** Drop the cached container so the next open rebinds it. */
    public static void reset() {
        container = null;
        boundTo = null;
    }

    /** Open the shared ender-chest GUI for a player. */
    public static void open(ServerPlayer pl) {
        // The container is fetched when the menu is built. Every viewer gets the same container
        // and sees the others' changes at once.
        pl.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> ChestMenu.threeRows(id, inv, get(pl.level().getServer())),
                Component.translatable("container.enderchest")));
    }
}
