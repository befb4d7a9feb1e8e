// Stand-in for the game (Minecraft): ClientLevel, only what Patch Notes calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super();
    }

    @Override
    public boolean isClientSide() { return true; }
}
