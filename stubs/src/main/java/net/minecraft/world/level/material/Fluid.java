// Stand-in for the game (Minecraft): Fluid, only what Patch Notes calls.
package net.minecraft.world.level.material;

/** Only names the type of fluid tags. */
public class Fluid {
}
