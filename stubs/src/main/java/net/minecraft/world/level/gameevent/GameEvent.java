// Stand-in for the game (Minecraft): GameEvent, only what Patch Notes calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public class GameEvent {
    public static final Holder<GameEvent> EXPLODE = Holder.direct(new GameEvent("explode"));

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override public String toString() { return name; }
}
