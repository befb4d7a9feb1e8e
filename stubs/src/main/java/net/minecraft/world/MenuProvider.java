// Stand-in for the game (Minecraft): MenuProvider, only what Patch Notes calls.
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

/** What Player.openMenu takes: a titled menu factory. */
public interface MenuProvider extends MenuConstructor {
}
