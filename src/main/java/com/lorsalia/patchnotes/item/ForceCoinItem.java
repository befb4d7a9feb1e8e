/*
 * A coin item with a fixed dark-red name and two fixed tooltip lines. Using it passes a
 * server-side player to ForceMenu.offerChoices, which according to the tooltip offers a choice of
 * three patches. Client-side use only returns success.
 */
package com.lorsalia.patchnotes.item;

import com.lorsalia.patchnotes.ForceMenu;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * The Force Coin. Right-clicking it on the server offers the holder a choice of patches
 * through {@link ForceMenu}.
 */
public class ForceCoinItem extends Item {

    public ForceCoinItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Force Coin").withStyle(ChatFormatting.DARK_RED);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> list, TooltipFlag flag) {
        list.accept(Component.literal("Issued by The Patch Committee")
            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        list.accept(Component.literal("Right-click to demand a patch, your choice of three.")
            .withStyle(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client copy of the player is not a ServerPlayer, so the choice is offered once, by
        // the server.
        if (player instanceof ServerPlayer sp) {
            ForceMenu.offerChoices(sp);
        }
        // Success is reported even on the client, and this method never consumes the coin.
        return InteractionResult.SUCCESS;
    }
}
