// Stand-in for the game (Minecraft): MerchantOffers, only what Patch Notes calls.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<MerchantOffer> {
}
