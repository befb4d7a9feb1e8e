// Stand-in for the game (Minecraft): Equippable, only what Patch Notes calls.
package net.minecraft.world.item.equipment;

/** Marks an item worn in a slot (armor). */
public record Equippable() {
}
