// Stand-in for the game (Minecraft): DamageSources, only what Patch Notes calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC, null); }

    public DamageSource fall() { return new DamageSource(DamageTypes.FALL, null); }

    public DamageSource thorns(Entity source) { return new DamageSource(DamageTypes.THORNS, source); }
}
