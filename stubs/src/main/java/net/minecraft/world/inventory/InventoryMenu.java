// Stand-in for the game (Minecraft): InventoryMenu, only what Patch Notes calls.
package net.minecraft.world.inventory;

/** The player's own inventory screen (container id 0). */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(0); }
}
