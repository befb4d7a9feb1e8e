// Stand-in for the game (Minecraft): EntityTypes, only what Patch Notes calls.
package net.minecraft.world.entity;

import static net.minecraft.world.entity.MobCategory.*;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EyeOfEnder;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;

/**
 * Vanilla entity types under their vanilla ids and categories. Types the mod never tells apart by class are built
 * as a plain Monster / AgeableMob / Mob; the undead keep their Zombie / skeleton classes.
 */
public final class EntityTypes {
    /**
     * Registers each listed id once, when the class loads, into the entity type registry. Only
     * some types get a constant, and the rest are reachable only by id through the registry.
     * Player is the only type built with no factory. Unlike the game, the grouped types below
     * share one class and one size per group.
     */
    private EntityTypes() {}

    private static final Set<String> FIRE_IMMUNE = Set.of("wither", "ender_dragon", "warden", "blaze", "magma_cube",
            "ghast", "zoglin", "zombified_piglin", "wither_skeleton", "strider", "fireball");

    public static final EntityType<Player> PLAYER = reg("player", null, MISC, 0.6f, 1.8f);
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Zombie::new, MONSTER, 0.6f, 1.95f);
    public static final EntityType<Zombie> HUSK = reg("husk", Zombie::new, MONSTER, 0.6f, 1.95f);
    public static final EntityType<Skeleton> SKELETON = reg("skeleton", Skeleton::new, MONSTER, 0.6f, 1.99f);
    public static final EntityType<Monster> SPIDER = reg("spider", Monster::new, MONSTER, 1.4f, 0.9f);
    public static final EntityType<Creeper> CREEPER = reg("creeper", Creeper::new, MONSTER, 0.6f, 1.7f);
    public static final EntityType<Enderman> ENDERMAN = reg("enderman", Enderman::new, MONSTER, 0.6f, 2.9f);
    public static final EntityType<Piglin> PIGLIN = reg("piglin", Piglin::new, MONSTER, 0.6f, 1.95f);
    public static final EntityType<Phantom> PHANTOM = reg("phantom", Phantom::new, MONSTER, 0.9f, 0.5f);
    public static final EntityType<Monster> WARDEN = reg("warden", Monster::new, MONSTER, 0.9f, 2.9f);
    public static final EntityType<Monster> WITHER = reg("wither", Monster::new, MONSTER, 0.9f, 3.5f);
    public static final EntityType<EnderDragon> ENDER_DRAGON = reg("ender_dragon", EnderDragon::new, MONSTER, 16f, 8f);
    public static final EntityType<AgeableMob> SHEEP = reg("sheep", AgeableMob::new, CREATURE, 0.9f, 1.3f);
    public static final EntityType<Wolf> WOLF = reg("wolf", Wolf::new, CREATURE, 0.6f, 0.85f);
    public static final EntityType<Bee> BEE = reg("bee", Bee::new, CREATURE, 0.7f, 0.6f);
    public static final EntityType<Villager> VILLAGER = reg("villager", Villager::new, MISC, 0.6f, 1.95f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = reg("lightning_bolt", LightningBolt::new, MISC, 0f, 0f);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, MISC, 0.25f, 0.25f);
    public static final EntityType<PrimedTnt> TNT = reg("tnt", PrimedTnt::new, MISC, 0.98f, 0.98f);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = reg("falling_block", FallingBlockEntity::new, MISC, 0.98f, 0.98f);
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = reg("area_effect_cloud", AreaEffectCloud::new, MISC, 6f, 0.5f);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = reg("experience_orb", ExperienceOrb::new, MISC, 0.5f, 0.5f);
    public static final EntityType<EyeOfEnder> EYE_OF_ENDER = reg("eye_of_ender", EyeOfEnder::new, MISC, 0.25f, 0.25f);
    public static final EntityType<LargeFireball> FIREBALL = reg("fireball", LargeFireball::new, MISC, 1f, 1f);
    public static final EntityType<Arrow> ARROW = reg("arrow", Arrow::new, MISC, 0.5f, 0.5f);
    public static final EntityType<ThrownTrident> TRIDENT = reg("trident", ThrownTrident::new, MISC, 0.5f, 0.5f);
    public static final EntityType<FishingHook> FISHING_BOBBER = reg("fishing_bobber", FishingHook::new, MISC, 0.25f, 0.25f);

    static {
        for (String id : "drowned zombie_villager zombified_piglin".split(" ")) reg(id, Zombie::new, MONSTER, 0.6f, 1.95f);
        for (String id : "stray wither_skeleton bogged".split(" ")) reg(id, Skeleton::new, MONSTER, 0.6f, 1.99f);
        // Every id here becomes a plain Monster of 0.6 by 1.8 blocks, while in the game each has
        // its own class and size, such as a cave spider of 0.7 by 0.5 or a ghast of 4 by 4.
        for (String id : ("cave_spider witch blaze silverfish endermite guardian elder_guardian vindicator evoker pillager"
                + " ravager vex breeze creaking shulker slime magma_cube ghast hoglin zoglin piglin_brute").split(" "))
            reg(id, Monster::new, MONSTER, 0.6f, 1.8f);
        // These share 0.9 by 1.4 blocks, while in the game, for example, a chicken is 0.4 by 0.7.
        for (String id : ("cow pig chicken horse donkey mule rabbit cat ocelot fox panda polar_bear llama goat turtle frog"
                + " camel sniffer armadillo parrot mooshroom strider wandering_trader").split(" "))
            reg(id, AgeableMob::new, CREATURE, 0.9f, 1.4f);
        reg("bat", Mob::new, AMBIENT, 0.5f, 0.9f);
        for (String id : "squid glow_squid dolphin".split(" ")) reg(id, Mob::new, WATER_CREATURE, 0.8f, 0.8f);
        for (String id : "cod salmon tropical_fish pufferfish".split(" ")) reg(id, Mob::new, WATER_AMBIENT, 0.5f, 0.4f);
        for (String id : "iron_golem snow_golem".split(" ")) reg(id, Mob::new, MISC, 1.4f, 2.7f);
    }

    private static <T extends Entity> EntityType<T> reg(String id, EntityType.EntityFactory<T> factory, MobCategory category,
            float width, float height) {
        boolean summon = factory != null && !id.equals("fishing_bobber");
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id,
                new EntityType<>(factory, category, summon, FIRE_IMMUNE.contains(id), width, height));
    }
}
