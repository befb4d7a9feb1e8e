// Stand-in for the game (Minecraft): Level, only what Patch Notes calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** A flat world: stone below y=63, grass at 63, air above, unless a block was set. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    protected ResourceKey<Level> dimension = OVERWORLD;
    protected RegistryAccess registryAccess = new RegistryAccess();
    protected long gameTime;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Effects with no state of their own (sounds, particles, entity events, game events), newest last. */
    public final List<String> log = new ArrayList<>();

    protected Level() {}

    public ResourceKey<Level> dimension() { return dimension; }

    public RegistryAccess registryAccess() { return registryAccess; }

    /** The server running this level; none for a client level. */
    public MinecraftServer getServer() { return null; }

    public long getGameTime() { return gameTime; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return damageSources; }

    /**
     * This is fixed to false for every level here, whereas the game reads it from state set when
     * the level is made.
     */
    @Override public boolean isClientSide() { return false; }

    /**
     * The build range is fixed to the overworld's bounds for every dimension here, whereas the
     * game takes it from the dimension type.
     */
    public int getMinY() { return -64; }

    public int getMaxY() { return 319; }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos.asLong());
        if (set != null) return set;
        int y = pos.getY();
        Block b = y < getMinY() || y > getMaxY() ? Blocks.VOID_AIR : y < 63 ? Blocks.STONE : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR;
        return b.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** Flags are accepted for shape only; a changed block drops the block entity at that spot. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Always reports success here, even outside the build range or when the state is
        // unchanged, cases in which the game returns false; no neighbor or shape updates run.
        if (getBlockState(pos).getBlock() != state.getBlock()) blockEntities.remove(pos.asLong());
        blocks.put(pos.asLong(), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * This always leaves air; the game leaves the block's fluid behind, so a waterlogged block
     * becomes water.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    public void setBlockEntity(BlockEntity be) { blockEntities.put(be.getBlockPos().asLong(), be); }

    /** The y just above the highest non-air block of the column (all heightmap types alike). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        }
        return getMinY();
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    /** The flat world is endless and always loaded. */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    /**
     * Any non-air block counts as solid here, torches and water included, and entities are
     * ignored; the game tests collision shapes, entities and the world border.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (!getBlockState(new BlockPos(x, y, z)).isAir()) return false;
        return true;
    }

    public boolean addFreshEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.add(e);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        entities.removeIf(Entity::isRemoved);
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        new ServerExplosion(this, source, x, y, z, radius, interaction).explode();
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        log.add("sound " + sound.location() + " at " + x + " " + y + " " + z);
    }

    public void broadcastEntityEvent(Entity entity, byte event) { log.add("entity event " + event); }

    /**
     * No game event listeners are notified here, unlike a server level in the game.
     */
    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
        log.add("game event " + event.value() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }
}
