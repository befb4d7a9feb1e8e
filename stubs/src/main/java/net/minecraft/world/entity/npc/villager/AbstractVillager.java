// Stand-in for the game (Minecraft): AbstractVillager, only what Patch Notes calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends net.minecraft.world.entity.AgeableMob {
    private MerchantOffers offers;

    protected AbstractVillager(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** The trades, empty until some are set. */
    public MerchantOffers getOffers() {
        if (offers == null) offers = new MerchantOffers();
        return offers;
    }

    public void setOffers(MerchantOffers offers) { this.offers = offers; }
}
