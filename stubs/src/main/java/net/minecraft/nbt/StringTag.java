// Stand-in for the game (Minecraft): StringTag, only what Patch Notes calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
