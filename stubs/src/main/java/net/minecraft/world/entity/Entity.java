// Stand-in for the game (Minecraft): Entity, only what Patch Notes calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Position, velocity, rotation and flags as plain fields; nothing moves on its own. */
public class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    /** Set when the velocity changed on the server and must be sent to the client. */
    public boolean syncVelocity;
    public boolean horizontalCollision;
    public int tickCount;
    public double fallDistance;
    private boolean removed, sprinting, shiftKeyDown;
    private int remainingFireTicks;
    private Component customName;
    private CompoundTag persistentData;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    public UUID getUUID() { return uuid; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return level().damageSources(); }

    /** One game tick: the age goes up and fire burns down. */
    public void tick() {
        tickCount++;
        // Fire only counts down here, one tick per call, and does no damage. The game also hurts a
        // burning entity at intervals, and makes fire-immune ones lose several ticks at once.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockY() { return (int) Math.floor(y); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void snapTo(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public double distanceToSqr(Vec3 p) {
        double dx = x - p.x, dy = y - p.y, dz = z - p.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public BlockState getBlockStateOn() { return level().getBlockState(BlockPos.containing(x, y - 0.2, z)); }

    public boolean isInWaterOrRain() {
        BlockPos p = blockPosition();
        return level().getFluidState(p).is(FluidTags.WATER) || level() instanceof ServerLevel sl && sl.isRainingAt(p);
    }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    /**
     * Only the removed flag is set here. The game's discard also detaches riders and the vehicle
     * and tells the level the entity is gone.
     */
    public void discard() { removed = true; }

    public boolean isSpectator() { return false; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void resetFallDistance() { fallDistance = 0; }

    public boolean fireImmune() { return type.fireImmune(); }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) Math.floor(seconds * 20)); }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public Component getCustomName() { return customName; }

    public void setCustomName(Component name) { customName = name; }

    /**
     * This is ignored here, while the game stores the flag and shows the name above the entity
     * when it is set.
     */
    public void setCustomNameVisible(boolean visible) {}

    public Component getName() { return customName != null ? customName : type.getDescription(); }

    /** NeoForge's per-entity data that the mod keeps its own flags in. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isPassenger() { return vehicle != null; }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    /**
     * The only refusal here is riding itself, and force and triggerEvents are ignored. The game
     * also refuses a vehicle that will not take the rider, or one that already rides on this
     * entity.
     */
    public boolean startRiding(Entity newVehicle, boolean force, boolean triggerEvents) {
        if (newVehicle == this) return false;
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        return true;
    }

    /** Drops the stack as an item entity here; nothing for an empty stack. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + type + " " + x + ", " + y + ", " + z + "]"; }
}
