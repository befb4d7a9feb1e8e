// Stand-in for the game (Minecraft): FoodData, only what Patch Notes calls.
package net.minecraft.world.food;

/** Hunger: food level 0..20, saturation never above it, exhaustion spent 4 points at a time. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }

    public void setSaturation(float saturation) { this.saturationLevel = saturation; }

    /** Saturation gained is nutrition * modifier * 2, as the game does. */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        saturationLevel = Math.max(0, Math.min(foodLevel, saturationLevel + nutrition * saturationModifier * 2.0f));
    }

    /** The game spends exhaustion on its tick; here it is spent at once: each 4 points take saturation first, then food. */
    public void addExhaustion(float amount) {
        exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0f);
        while (exhaustionLevel > 4.0f) {
            exhaustionLevel -= 4.0f;
            if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1.0f, 0);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
