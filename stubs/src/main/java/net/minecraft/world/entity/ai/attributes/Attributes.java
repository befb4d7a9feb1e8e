// Stand-in for the game (Minecraft): Attributes, only what Patch Notes calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Vanilla attributes with their default values and ranges (movement speed defaults to the player's 0.1). */
public final class Attributes {
    /**
     * Registers each attribute once, when the class loads, under the default namespace with
     * description id attribute.name plus its id, and keeps the returned holder as a constant.
     */
    private Attributes() {}

    public static final Holder<Attribute> ARMOR = reg("armor", 0, 0, 30);
    public static final Holder<Attribute> ATTACK_DAMAGE = reg("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = reg("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = reg("block_break_speed", 1, 0, 1024);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = reg("block_interaction_range", 4.5, 0, 64);
    public static final Holder<Attribute> BURNING_TIME = reg("burning_time", 1, 0, 1024);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = reg("entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = reg("fall_damage_multiplier", 1, 0, 100);
    public static final Holder<Attribute> FOLLOW_RANGE = reg("follow_range", 32, 0, 2048);
    public static final Holder<Attribute> MAX_HEALTH = reg("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = reg("movement_speed", 0.1, 0, 1024);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = reg("safe_fall_distance", 3, -1024, 1024);
    public static final Holder<Attribute> SCALE = reg("scale", 1, 0.0625, 16);
    public static final Holder<Attribute> STEP_HEIGHT = reg("step_height", 0.6, 0, 10);

    private static Holder<Attribute> reg(String id, double defaultValue, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.registerForHolder(Identifier.withDefaultNamespace(id),
                new Attribute("attribute.name." + id, defaultValue, min, max));
    }
}
