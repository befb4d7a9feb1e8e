// Stand-in for the game (Minecraft): MerchantOffer, only what Patch Notes calls.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int specialPriceDiff;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp,
            float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getBaseCostA() { return baseCostA.itemStack(); }

    /** The first cost after the special price difference, at least 1 and at most a full stack. */
    public ItemStack getCostA() {
        ItemStack cost = getBaseCostA();
        // The game also adds a demand-based increase to the count before clamping; here only the
        // special price difference moves it.
        cost.setCount(Math.max(1, Math.min(cost.getCount() + specialPriceDiff, cost.getMaxStackSize())));
        return cost;
    }

    public Optional<ItemCost> getItemCostB() { return costB; }

    public ItemStack getResult() { return result; }

    public int getMaxUses() { return maxUses; }

    public int getXp() { return xp; }

    public float getPriceMultiplier() { return priceMultiplier; }

    public void setSpecialPriceDiff(int diff) { specialPriceDiff = diff; }
}
