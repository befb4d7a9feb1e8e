// Stand-in for the game (Minecraft): VillagerProfession, only what Patch Notes calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla professions, registered under their vanilla ids. */
public record VillagerProfession(String name) {
    public static final ResourceKey<VillagerProfession> NONE = reg("none");
    public static final ResourceKey<VillagerProfession> NITWIT = reg("nitwit");

    static {
        for (String id : ("armorer butcher cartographer cleric farmer fisherman fletcher leatherworker librarian mason"
                + " shepherd toolsmith weaponsmith").split(" ")) reg(id);
    }

    private static ResourceKey<VillagerProfession> reg(String id) {
        return BuiltInRegistries.VILLAGER_PROFESSION.registerForHolder(Identifier.withDefaultNamespace(id), new VillagerProfession(id)).key();
    }
}
