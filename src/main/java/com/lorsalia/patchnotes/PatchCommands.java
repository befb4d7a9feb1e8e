/*
 * Registers the /patchnotes command tree and runs each subcommand against the per-server
 * PatchNotesData. start, stop, reset, next and status need gamemaster permission. clipboard (also
 * reachable as "book") and timer are open to any player. Subcommands that change state mark the
 * data dirty themselves or hand off to PatchEngine or ChaosEngine. Each handler returns 1.
 */
package com.lorsalia.patchnotes;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The annotation makes NeoForge call register on the game event bus when commands are registered.
 */
@EventBusSubscriber(modid = PatchNotes.MODID)
public final class PatchCommands {
    private PatchCommands() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // "clipboard" and "book" run the same handler; neither has a permission check.
        event.getDispatcher().register(
            Commands.literal("patchnotes")
                .then(Commands.literal("start").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(PatchCommands::start))
                .then(Commands.literal("stop").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(PatchCommands::stop))
                .then(Commands.literal("reset").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(PatchCommands::reset))
                .then(Commands.literal("next").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(PatchCommands::next))
                .then(Commands.literal("status").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(PatchCommands::status))
                .then(Commands.literal("clipboard").executes(PatchCommands::clipboard))
                .then(Commands.literal("book").executes(PatchCommands::clipboard))
                .then(Commands.literal("timer").executes(PatchCommands::timer))
        );
    }

    private static int start(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        PatchNotesData d = PatchNotesData.get(server);
        d.running = true;
        // The tick counter is reset so the next patch is a full interval away, then every player's
        // clipboard is refreshed.
        d.tickCounter = 0;
        d.setDirty();
        Clipboards.pushAll(server);
        reply(ctx, "Patch Notes started. First patch in 5 minutes. Right-click your clipboard.");
        return 1;
    }

    /**
     * Only the running flag is cleared; applied patches and the tick counter are left as they are.
     */
    private static int stop(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        PatchNotesData d = PatchNotesData.get(server);
        d.running = false;
        d.setDirty();
        reply(ctx, "Scheduler stopped. Active changes stay in effect. Use /patchnotes reset to undo them.");
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> ctx) {
        PatchEngine.resetAll(ctx.getSource().getServer());
        reply(ctx, "All patches reverted. Back to vanilla-ish.");
        return 1;
    }

    private static int next(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        PatchNotesData d = PatchNotesData.get(server);
        // The counter is reset before triggering, so the next scheduled patch follows a full
        // interval after this forced one. This command sends no reply.
        d.tickCounter = 0;
        if (d.chaos) ChaosEngine.triggerNow(server);
        else PatchEngine.activateRandom(server);
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        PatchNotesData d = PatchNotesData.get(ctx.getSource().getServer());
        // Ticks left become whole seconds, and Math.max stops the result going negative when the
        // counter overshoots. For example, an interval of 6000 with a counter of 1200 gives 4800 /
        // 20 = 240 seconds, shown as "4:00".
        int remaining = Math.max(0, PatchEngine.effectiveIntervalTicks() - d.tickCounter) / 20;
        String next = d.running ? String.format("%d:%02d", remaining / 60, remaining % 60) : "paused";
        reply(ctx, "Mode: " + (d.chaos ? "chaos" : "normal")
            + " | Running: " + d.running
            + (d.chaos ? " | Active effects: " : " | Patches applied: ") + d.applied.size()
            + (d.chaos ? " | Next effect: " : " | Next patch: ") + next);
        return 1;
    }

    private static int clipboard(CommandContext<CommandSourceStack> ctx) {
        try {
            // A command sent from the console or a command block makes getPlayerOrException throw,
            // and the catch below turns that into a reply.
            ServerPlayer pl = ctx.getSource().getPlayerOrException();
            Clipboards.giveClipboard(pl);
            // This payload is built with open set to true, unlike the one pushAll sends.
            PacketDistributor.sendToPlayer(pl, Clipboards.payloadFor(pl.level().getServer(), true));
            PacketDistributor.sendToPlayer(pl, Clipboards.swapPayloadFor(pl.level().getServer()));
            reply(ctx, "Clipboard delivered.");
        } catch (Exception e) {
            reply(ctx, "Run this as a player.");
        }
        return 1;
    }

    /** Toggles this player's patch timer bar. */
    private static int timer(CommandContext<CommandSourceStack> ctx) {
        // The toggle result decides which message is sent.
        try {
            ServerPlayer pl = ctx.getSource().getPlayerOrException();
            boolean on = PatchTimerBar.toggle(pl);
            reply(ctx, on ? "Timer bar shown." : "Timer bar hidden.");
        } catch (Exception e) {
            reply(ctx, "Run this as a player.");
        }
        return 1;
    }

    private static void reply(CommandContext<CommandSourceStack> ctx, String msg) {
        // Passing true also shows the message to other operators who receive command feedback.
        ctx.getSource().sendSuccess(() -> Component.literal("§6[Patch Notes] §r" + msg), true);
    }
}
