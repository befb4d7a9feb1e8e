// Stand-in for the game (Minecraft): LightningBolt, only what Patch Notes calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<?> type, Level level) {
        super(type, level);
    }
}
