// Stand-in for the game (Minecraft): CreativeModeTab, only what Patch Notes calls.
package net.minecraft.world.item;

/** A creative inventory tab; the mod only meets tabs through their keys in CreativeModeTabs. */
public class CreativeModeTab {
}
