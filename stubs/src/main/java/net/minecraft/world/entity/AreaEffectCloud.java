// Stand-in for the game (Minecraft): AreaEffectCloud, only what Patch Notes calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private float radius = 3.0f, radiusPerTick;
    private int duration = -1, waitTime = 20;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public AreaEffectCloud(EntityType<?> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityTypes.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }

    /**
     * The owner is ignored here, though the game's cloud stores it.
     */
    public void setOwner(LivingEntity owner) {}

    public void addEffect(MobEffectInstance effect) { effects.add(effect); }

    /** After its wait time, and until its duration runs out or the radius is gone, it gives its effects to the living entities inside the radius. */
    @Override
    public void tick() {
        super.tick();
        if (duration >= 0 && tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount <= waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5f) {
            discard();
            return;
        }
        AABB box = new AABB(getX() - radius, getY(), getZ() - radius, getX() + radius, getY() + 0.5, getZ() + radius);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box)) {
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius) continue;
            // Every living entity inside gets fresh copies of the effects on each tick, unlike the
            // game, which waits a reapplication delay before dosing the same entity again.
            for (MobEffectInstance effect : effects) e.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier()));
        }
    }
}
