/*
 * A coin item with two variants, told apart by a boolean in the stack's custom data. makeUnlimited
 * writes the flag and isUnlimited reads it back, and the name and tooltip switch on that result.
 * use() ignores the flag and checks only shared server state in PatchNotesData. It opens the
 * revert menu through a RevertMenu payload, or otherwise shows the player an action-bar message
 * explaining why not.
 */
package com.lorsalia.patchnotes.item;

import com.lorsalia.patchnotes.PatchItems;
import com.lorsalia.patchnotes.PatchNotesData;
import com.lorsalia.patchnotes.RevertMenu;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Revert Coin. Right-clicking it opens the revert selection menu when there is an active patch
 * to revoke.
 *
 * <p>A coin flagged <em>unlimited</em> via {@link #UNLIMITED_TAG} is shown as the "Executive Pardon".</p>
 */
public class RevertCoinItem extends Item {

    /** Custom-data flag marking an unlimited coin. */
    private static final String UNLIMITED_TAG = "pn_unlimited";

    public RevertCoinItem(Properties properties) {
        super(properties);
    }

    /** A fresh coin flagged unlimited, with a forced enchantment glint. */
    public static ItemStack makeUnlimited() {
        // Builds from the registered revert coin, so both variants are the same item and differ
        // only in components.
        ItemStack stack = new ItemStack(PatchItems.REVERT_COIN.get());
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(UNLIMITED_TAG, true);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // Forces the enchantment shimmer even though the stack carries no enchantments.
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    /** Whether this coin carries the unlimited flag. */
    public static boolean isUnlimited(ItemStack stack) {
        // Stacks without custom data fall back to CustomData.EMPTY, and a missing key reads as
        // false. A plain coin from the creative tab therefore shows as "Revert Coin".
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .copyTag().getBooleanOr(UNLIMITED_TAG, false);
    }

    @Override
    public Component getName(ItemStack stack) {
        // The flag changes only the displayed name and colour. The item behaves the same either
        // way.
        return isUnlimited(stack)
            ? Component.literal("Executive Pardon").withStyle(ChatFormatting.LIGHT_PURPLE)
            : Component.literal("Revert Coin").withStyle(ChatFormatting.GOLD);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> list, TooltipFlag flag) {
        if (isUnlimited(stack)) {
            list.accept(Component.literal("Signed personally by The Committee")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            list.accept(Component.literal("Right-click to revoke any patch. Never expires.")
                .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            list.accept(Component.literal("Issued by The Patch Committee")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            list.accept(Component.literal("Right-click to revoke one active patch.")
                .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            MinecraftServer server = sp.level().getServer();
            if (server != null) {
                // The chaos flag, the applied patches and the reverted versions are all read from
                // this one server-wide record.
                PatchNotesData d = PatchNotesData.get(server);
                if (d.chaos) {
                    // Coins do nothing in chaos mode; the player keeps them.
                    sp.sendSystemMessage(Component.literal("§7The coins are inert in chaos mode."), true);
                    return InteractionResult.SUCCESS;
                }
                // Only open the menu if some unreverted patch still holds a non-revert effect.
                boolean anything = d.applied.stream()
                    .anyMatch(p -> !d.revertedVersions.contains(p.minor())
                        && p.effects().stream().anyMatch(e -> !e.kind().equals("revert")));
                // Example: if patch 3 has only a "revert" effect and patch 4 appears in
                // revertedVersions, nothing qualifies, so the message is sent instead of the menu.
                if (anything) {
                    PacketDistributor.sendToPlayer(sp, RevertMenu.payloadFor(server));
                } else {
                    // The true argument shows the text above the hotbar instead of in chat.
                    sp.sendSystemMessage(Component.literal("§7There are no active patches to revoke."), true);
                }
            }
        }
        // Every path reports success, and no branch here removes the coin.
        return InteractionResult.SUCCESS;
    }
}
