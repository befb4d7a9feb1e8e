/*
 * An item whose name is always the white literal "Patch Notes" and whose tooltip always shows the
 * same three lines, whatever the stack, context or flag. When a server-side player uses it, the
 * player is sent the payload that Clipboards.payloadFor builds from the running server. On the
 * client, use only reports success.
 */
package com.lorsalia.patchnotes.item;

import com.lorsalia.patchnotes.Clipboards;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClipboardItem extends Item {

    public ClipboardItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Patch Notes").withStyle(ChatFormatting.WHITE);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.literal("by The Patch Committee")
            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // An empty component renders as a blank spacer line between the credit line and the red
        // question.
        tooltip.accept(Component.empty());
        tooltip.accept(Component.literal("Where did this come from?")
            .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // use() runs on both logical sides; only the server-side player passes this check, so the
        // payload goes out once, from the server.
        if (player instanceof ServerPlayer sp) {
            MinecraftServer server = sp.level().getServer();
            // With no server found, nothing is sent, but the use still reports success below.
            if (server != null) {
                PacketDistributor.sendToPlayer(sp, Clipboards.payloadFor(server, true));
            }
        }
        // SUCCESS is returned on every path, and nothing here shrinks or damages the stack.
        return InteractionResult.SUCCESS;
    }
}
