// Stand-in for the game (Minecraft): Abilities, only what Patch Notes calls.
package net.minecraft.world.entity.player;

/** instabuild is creative mode's "build without using up items". */
public class Abilities {
    public boolean flying, instabuild;
}
