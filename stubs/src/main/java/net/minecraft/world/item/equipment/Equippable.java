// Stand-in for the game (Minecraft): Equippable, only what Patch Notes calls.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

/** Marks an item worn in a slot (armor). */
public record Equippable(EquipmentSlot slot) {
}
