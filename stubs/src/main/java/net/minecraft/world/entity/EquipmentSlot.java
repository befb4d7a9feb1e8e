// Stand-in for the game (Minecraft): EquipmentSlot, only what Patch Notes calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public boolean isArmor() { return this != MAINHAND && this != OFFHAND; }
}
