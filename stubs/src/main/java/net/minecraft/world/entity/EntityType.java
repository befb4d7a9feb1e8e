// Stand-in for the game (Minecraft): EntityType, only what Patch Notes calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean canSummon, fireImmune;
    private final float width, height;

    /** A null factory means the type cannot be created this way (players). */
    public EntityType(EntityFactory<T> factory, MobCategory category, boolean canSummon, boolean fireImmune, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.canSummon = canSummon;
        this.fireImmune = fireImmune;
        this.width = width;
        this.height = height;
    }

    /** A fresh entity of this type, not yet placed nor added to the level. */
    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.create(this, level); }

    /** Creates the entity at the block's bottom centre, finalizes a mob's spawn and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T e = create(level, reason);
        if (e == null) return null;
        e.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, e.getRandom().nextFloat() * 360f, 0f);
        if (e instanceof Mob m) m.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        return level.addFreshEntity(e) ? e : null;
    }

    public boolean canSummon() { return canSummon; }

    public MobCategory getCategory() { return category; }

    public boolean fireImmune() { return fireImmune; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }
}
