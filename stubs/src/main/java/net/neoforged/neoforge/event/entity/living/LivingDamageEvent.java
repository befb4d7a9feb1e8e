// Stand-in for NeoForge: LivingDamageEvent, only what Patch Notes calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) { super(entity); }

    /** Posted after the damage was dealt. */
    public static class Post extends LivingDamageEvent {
        private final DamageSource source;
        private final float inflictedDamage;

        public Post(LivingEntity entity, DamageSource source, float inflictedDamage) {
            super(entity);
            this.source = source;
            this.inflictedDamage = inflictedDamage;
        }

        public DamageSource getSource() { return source; }

        public float getInflictedDamage() { return inflictedDamage; }
    }
}
