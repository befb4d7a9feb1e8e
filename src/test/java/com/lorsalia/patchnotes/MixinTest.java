/*
 * Tests patches that change vanilla game objects through the mod's mixins and its event handlers.
 * Each test forces a curated patch with an amount, builds a vanilla object directly, runs one step
 * of it and reads the changed value. The furnace test also checks that the change stops after
 * patchnotes reset.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsalia.patchnotes.mixin.FishingHookAccessor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.Test;

/** The mod's mixins, applied by the launcher's class loader, change the game's classes. */
class MixinTest extends GameFixture {
    private void curated(CuratedPatch patch, double amount) {
        // Uses the three-argument PatchEffect, so these patches carry no extra string.
        PatchEngine.forcePatch(game.server, new PatchEffect("curated", patch.name(), amount));
    }

    @Test
    void explosiveYieldScalesTheBlastRadius() {
        // An amount of 2.0 doubles the requested radius of 3 to 6.
        curated(CuratedPatch.EXPLOSIVE_YIELD, 2.0);
        ServerExplosion blast = new ServerExplosion(game.server.overworld(), null, 0, 60, 0, 3f, Level.ExplosionInteraction.NONE);
        blast.explode();
        assertEquals(6f, blast.radius());
    }

    @Test
    void fishingFrenzyShortensTheHookTimers() {
        curated(CuratedPatch.FISHING_FRENZY, 3.0);
        FishingHook hook = EntityTypes.FISHING_BOBBER.create(game.server.overworld(), EntitySpawnReason.EVENT);
        hook.setOwner(game.player);
        // The accessor exposes the hook's private timers so they can be set and read.
        FishingHookAccessor timers = (FishingHookAccessor) hook;
        timers.patchnotes$setTimeUntilLured(100);
        timers.patchnotes$setTimeUntilHooked(2);
        // Only the tick event is posted, not the hook's own tick. Lure going from 100 to 98 and
        // hooked from 2 to 1 therefore comes from handlers listening to that event.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(hook));
        assertEquals(98, timers.patchnotes$getTimeUntilLured());
        assertEquals(1, timers.patchnotes$getTimeUntilHooked());
    }

    @Test
    void furnaceMishapTurnsASmeltingStepIntoAshOnlyWhileActive() {
        BlockPos pos = new BlockPos(0, 64, 0);
        game.server.overworld().setBlock(pos, Blocks.FURNACE.defaultBlockState(), 3);
        FurnaceBlockEntity furnace = new FurnaceBlockEntity(pos, Blocks.FURNACE.defaultBlockState());
        game.server.overworld().setBlockEntity(furnace);
        // Slot 0 is the furnace's input and slot 2 its output.
        furnace.items.set(0, new ItemStack(Items.RAW_IRON, 2));
        curated(CuratedPatch.FURNACE_MISHAP, 1.0);
        // Two raw iron allow two smelting steps. With the patch live the first yields Ash. After
        // reset and clearing the output, the second yields an ingot and empties the input.
        game.tick(1);
        assertEquals("Ash", furnace.items.get(2).getHoverName().getString());
        game.command("patchnotes reset");
        furnace.items.set(2, ItemStack.EMPTY);
        game.tick(1);
        assertEquals(Items.IRON_INGOT, furnace.items.get(2).getItem());
        assertTrue(furnace.items.get(0).isEmpty());
    }
}
