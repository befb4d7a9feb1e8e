// Stand-in for the game (Minecraft): Player, only what Patch Notes calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player by name (offline UUID from it); chat sent to the player is printed as "[chat to NAME] text". */
public class Player extends net.minecraft.world.entity.LivingEntity {
    public enum BedSleepingProblem { OTHER_PROBLEM, NOT_SAFE }

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private int containerCounter;
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    public boolean spectator;

    protected Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    public Abilities getAbilities() { return abilities; }

    public String getScoreboardName() { return name; }

    @Override public Component getName() { return Component.literal(name); }

    /**
     * Tied to instabuild here; the game asks the player's game mode instead.
     */
    public boolean isCreative() { return abilities.instabuild; }

    @Override public boolean isSpectator() { return spectator; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else super.setItemSlot(slot, stack);
    }

    /** Points needed to go from the current level to the next, as in the game. */
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Adds (or with a negative amount takes) points, moving through levels as the bar fills or empties. */
    public void giveExperiencePoints(int amount) {
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0) {
            float points = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1 + points / getXpNeededForNextLevel();
            } else {
                experienceProgress = 0;
            }
        }
        while (experienceProgress >= 1) {
            experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        // Only the level is clamped; the game also zeroes progress and total points when the level
        // would drop below 0.
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    /** Drops the stack from eye height as an item entity (40 ticks before it can be picked up). */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) return null;
        // No thrower or throw speed is set, and throwRandomly and prediction are ignored.
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    /** The menu becomes the open container. */
    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        // The menu already open is not closed, and a null menu is kept; the game closes the old
        // one first and returns an empty OptionalInt when the provider gives no menu.
        containerMenu = provider.createMenu(containerCounter, inventory, this);
        return OptionalInt.of(containerCounter);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat to " + name + "] " + message.getString());
    }

    /**
     * overlay is ignored, so action-bar text prints as chat.
     */
    public void sendSystemMessage(Component message, boolean overlay) { sendSystemMessage(message); }
}
