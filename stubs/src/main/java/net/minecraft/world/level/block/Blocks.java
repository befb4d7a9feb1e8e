// Stand-in for the game (Minecraft): Blocks, only what Patch Notes calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

/** Vanilla blocks with their hardness and the names of their state properties. */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = reg("air", 0f);
    public static final Block CAVE_AIR = reg("cave_air", 0f);
    public static final Block VOID_AIR = reg("void_air", 0f);
    public static final Block STONE = reg("stone", 1.5f);
    /**
     * The furnace has no state properties here, while the game's furnace has facing and lit.
     */
    public static final Block FURNACE = reg("furnace", 3.5f);
    public static final Block GRASS_BLOCK = reg("grass_block", 0.6f, "snowy");
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, "water", new Block(100f, new FluidState(FluidTags.WATER), "level"));
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, "lava", new Block(100f, new FluidState(FluidTags.LAVA), "level"));
    public static final Block BARRIER = reg("barrier", -1f, "waterlogged");
    public static final Block LIGHT = reg("light", -1f, "level", "waterlogged");
    public static final Block MOVING_PISTON = reg("moving_piston", -1f, "facing", "type");
    public static final Block STRUCTURE_BLOCK = reg("structure_block", -1f, "mode");
    public static final Block JIGSAW = reg("jigsaw", -1f, "orientation");
    public static final Block COMMAND_BLOCK = reg("command_block", -1f, "conditional", "facing");
    public static final Block CHAIN_COMMAND_BLOCK = reg("chain_command_block", -1f, "conditional", "facing");
    public static final Block REPEATING_COMMAND_BLOCK = reg("repeating_command_block", -1f, "conditional", "facing");
    public static final Block STRUCTURE_VOID = reg("structure_void", 0f);
    public static final Block WITHER_ROSE = reg("wither_rose", 0f);
    public static final Block TORCH = reg("torch", 0f);
    public static final Block WALL_TORCH = reg("wall_torch", 0f, "facing");
    public static final Block SOUL_TORCH = reg("soul_torch", 0f);
    public static final Block SOUL_WALL_TORCH = reg("soul_wall_torch", 0f, "facing");
    public static final Block POINTED_DRIPSTONE = reg("pointed_dripstone", 1.5f, "thickness", "vertical_direction", "waterlogged");
    public static final Block ENDER_CHEST = reg("ender_chest", 22.5f, "facing", "waterlogged");

    /**
     * Blocks here keep only hardness, a fluid and property names, without the blast resistance and
     * other settings the game's blocks carry.
     */
    private static Block reg(String id, float destroySpeed, String... properties) {
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(destroySpeed, FluidState.EMPTY, properties));
    }
}
