// Stand-in for the game (Minecraft): GameRules, only what Patch Notes calls.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** The rules' values; a rule never set reads its default. */
public class GameRules {
    public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time", true);
    public static final GameRule<Boolean> ADVANCE_WEATHER = new GameRule<>("advance_weather", true);
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keep_inventory", false);
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);
    public static final GameRule<Boolean> ENTITY_DROPS = new GameRule<>("entity_drops", true);
    public static final GameRule<Boolean> BLOCK_DROPS = new GameRule<>("block_drops", true);
    public static final GameRule<Boolean> NATURAL_HEALTH_REGENERATION = new GameRule<>("natural_health_regeneration", true);
    public static final GameRule<Boolean> SPAWN_PHANTOMS = new GameRule<>("spawn_phantoms", true);
    public static final GameRule<Boolean> FALL_DAMAGE = new GameRule<>("fall_damage", true);
    public static final GameRule<Boolean> FIRE_DAMAGE = new GameRule<>("fire_damage", true);
    public static final GameRule<Boolean> DROWNING_DAMAGE = new GameRule<>("drowning_damage", true);
    public static final GameRule<Boolean> FREEZE_DAMAGE = new GameRule<>("freeze_damage", true);
    public static final GameRule<Boolean> SPAWN_WANDERING_TRADERS = new GameRule<>("spawn_wandering_traders", true);
    public static final GameRule<Boolean> SPAWN_PATROLS = new GameRule<>("spawn_patrols", true);
    public static final GameRule<Boolean> FORGIVE_DEAD_PLAYERS = new GameRule<>("forgive_dead_players", true);
    public static final GameRule<Boolean> SHOW_DEATH_MESSAGES = new GameRule<>("show_death_messages", true);
    public static final GameRule<Boolean> SPAWN_WARDENS = new GameRule<>("spawn_wardens", true);
    public static final GameRule<Boolean> BLOCK_EXPLOSION_DROP_DECAY = new GameRule<>("block_explosion_drop_decay", true);
    public static final GameRule<Boolean> MOB_EXPLOSION_DROP_DECAY = new GameRule<>("mob_explosion_drop_decay", true);
    public static final GameRule<Boolean> TNT_EXPLOSION_DROP_DECAY = new GameRule<>("tnt_explosion_drop_decay", false);
    public static final GameRule<Boolean> WATER_SOURCE_CONVERSION = new GameRule<>("water_source_conversion", true);
    public static final GameRule<Boolean> LAVA_SOURCE_CONVERSION = new GameRule<>("lava_source_conversion", false);
    public static final GameRule<Boolean> GLOBAL_SOUND_EVENTS = new GameRule<>("global_sound_events", true);
    public static final GameRule<Boolean> UNIVERSAL_ANGER = new GameRule<>("universal_anger", false);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);
    public static final GameRule<Integer> MAX_ENTITY_CRAMMING = new GameRule<>("max_entity_cramming", 24);
    public static final GameRule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new GameRule<>("players_sleeping_percentage", 100);
    public static final GameRule<Integer> RESPAWN_RADIUS = new GameRule<>("respawn_radius", 10);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

    /**
     * The server argument is ignored in this stub; Minecraft uses it to tell the running server
     * that the rule changed.
     */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) { values.put(rule, value); }
}
