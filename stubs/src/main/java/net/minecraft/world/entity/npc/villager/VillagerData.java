// Stand-in for the game (Minecraft): VillagerData, only what Patch Notes calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerData(Holder<VillagerProfession> profession, int level) {
}
