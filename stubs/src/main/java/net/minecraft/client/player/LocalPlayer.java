// Stand-in for the game (Minecraft): LocalPlayer, only what Patch Notes calls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final List<Identifier> activePostEffects = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** The post effects (shader ids) applied to this player's view; changed in place. */
    public List<Identifier> getActivePostEffects() { return activePostEffects; }
}
