package com.lorsalia.patchnotes.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.lorsalia.patchnotes.CuratedPatch;
import com.lorsalia.patchnotes.PatchEngine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Curated pool — Furnace Mishap. Wraps the {@code burn(...)} call in
 * {@code AbstractFurnaceBlockEntity.serverTick}: with the patch active, a smelting step may instead
 * consume one input and put <b>ash</b> (a renamed gunpowder) into the output slot.
 */
@Mixin(AbstractFurnaceBlockEntity.class)
public class FurnaceMishapMixin {

    /** Each smelting step ruins the input with the patch's curated chance (default 0.15). */
    @WrapOperation(method = "serverTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/AbstractFurnaceBlockEntity;"
                + "burn(Lnet/minecraft/core/NonNullList;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)V"))
    private static void patchnotes$maybeRuin(NonNullList<ItemStack> inventory, ItemStack input,
            ItemStack result, Operation<Void> original,
            @Local(argsOnly = true) ServerLevel sl,
            @Local(argsOnly = true) BlockPos p) {
        // sl and p are serverTick's own arguments. Empty input always goes to vanilla burn.
        // Because of short-circuiting, the random roll happens only while the patch is active. At
        // 0.15, about 15 in 100 smelting steps are ruined.
        if (!input.isEmpty()
                && PatchEngine.ACTIVE_CURATED.contains(CuratedPatch.FURNACE_MISHAP)
                && Math.random() < PatchEngine.curatedAmount(CuratedPatch.FURNACE_MISHAP, 0.15)) {
            // Consume one input and put ash in the output slot (slot 2) instead of calling the
            // original burn(); if the output holds something else or is full, the ash is lost.
            input.shrink(1);
            ItemStack ash = new ItemStack(Items.GUNPOWDER);
            ash.set(DataComponents.CUSTOM_NAME, Component.literal("Ash"));
            // Slot 2 is the furnace's result slot.
            ItemStack out = inventory.get(2);
            if (out.isEmpty()) {
                inventory.set(2, ash);
            } else if (ItemStack.isSameItemSameComponents(out, ash) && out.getCount() < out.getMaxStackSize()) {
                out.grow(1);
            }
            // Smoke and sound play even when the ash was lost.
            sl.sendParticles(ParticleTypes.SMOKE, p.getX() + 0.5, p.getY() + 0.95, p.getZ() + 0.5,
                    7, 0.16, 0.04, 0.16, 0.01);
            sl.playSound(null, p, SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.BLOCKS, 0.4f, 1.7f);
            // Skipping the original burn means this step produces no smelted result.
            return;
        }
        // Otherwise vanilla burn runs with its arguments unchanged.
        original.call(inventory, input, result);
    }
}
