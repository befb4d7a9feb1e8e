// Stand-in for the game (Minecraft): Mob, only what Patch Notes calls.
package net.minecraft.world.entity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean baby;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }

    public void setDropChance(EquipmentSlot slot, float chance) {}

    /** The game would roll the mob's equipment and the like here. */
    public SpawnGroupData finalizeSpawn(LevelAccessor level, Difficulty difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        return groupData;
    }
}
