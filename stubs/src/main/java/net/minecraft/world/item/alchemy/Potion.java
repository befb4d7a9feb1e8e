// Stand-in for the game (Minecraft): Potion, only what Patch Notes calls.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    public String name() { return name; }
}
