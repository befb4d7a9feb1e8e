// Stand-in for the game (Minecraft): GameRule, only what Patch Notes calls.
package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

public final class GameRule<T> {
    private final Identifier id;
    private final T defaultValue;

    GameRule(String id, T defaultValue) {
        this.id = Identifier.withDefaultNamespace(id);
        this.defaultValue = defaultValue;
    }

    public Identifier id() { return id; }

    public T defaultValue() { return defaultValue; }

    @Override public String toString() { return id.toString(); }
}
