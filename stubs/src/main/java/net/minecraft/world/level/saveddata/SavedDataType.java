// Stand-in for the game (Minecraft): SavedDataType, only what Patch Notes calls.
package net.minecraft.world.level.saveddata;

public record SavedDataType<T extends SavedData>(net.minecraft.resources.Identifier id, java.util.function.Supplier<T> constructor, com.mojang.serialization.Codec<T> codec) {
}
