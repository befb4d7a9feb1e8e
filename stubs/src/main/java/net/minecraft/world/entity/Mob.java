// Stand-in for the game (Minecraft): Mob, only what Patch Notes calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean baby;
    private EntitySpawnReason spawnReason;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }

    /** 0.085 unless set; above 1 the item always drops on death. */
    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085f); }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public EntitySpawnReason getSpawnReason() { return spawnReason; }

    /** Records why the mob spawned; the game would also roll its equipment and the like here. */
    public SpawnGroupData finalizeSpawn(LevelAccessor level, Difficulty difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        spawnReason = reason;
        return groupData;
    }
}
