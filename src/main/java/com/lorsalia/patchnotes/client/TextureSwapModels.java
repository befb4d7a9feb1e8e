/*
 * Exchanges the baked models of two blocks or two items while models are being baked, using the
 * swap that PatchClientHooks.applyTextureSwap stores before its resource reload starts a new bake.
 * Kind "block" works on block state models, and any other non-empty kind works on item models. If
 * any of the three fields is empty, the bake is left unchanged.
 */
package com.lorsalia.patchnotes.client;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Swaps the baked models of the two ids in {@link PatchClientHooks} when a texture
 * swap is active: default block state models for kind "block", item models otherwise.
 * If either model is missing, nothing is swapped.
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class TextureSwapModels {
    private TextureSwapModels() {}

    @SubscribeEvent
    public static void onModifyBaking(ModelEvent.ModifyBakingResult event) {
        String kind = PatchClientHooks.textureSwapKind;
        String a = PatchClientHooks.textureSwapA;
        String b = PatchClientHooks.textureSwapB;
        if (kind.isEmpty() || a.isEmpty() || b.isEmpty()) {
            return;
        }
        ModelBakery.BakingResult baking = event.getBakingResult();
        if ("block".equals(kind)) {
            // Only each block's default state is swapped; its other states keep their own models.
            BlockState stateA = BuiltInRegistries.BLOCK.getValue(Identifier.parse(a)).defaultBlockState();
            BlockState stateB = BuiltInRegistries.BLOCK.getValue(Identifier.parse(b)).defaultBlockState();
            Map<BlockState, BlockStateModel> models = baking.blockStateModels();
            BlockStateModel modelA = models.get(stateA);
            BlockStateModel modelB = models.get(stateB);
            // Both models are read before either put, so the second put still places the original
            // first model. If either model is absent, nothing changes.
            if (modelA != null && modelB != null) {
                models.put(stateA, modelB);
                models.put(stateB, modelA);
            }
        } else {
            Identifier idA = Identifier.parse(a);
            Identifier idB = Identifier.parse(b);
            // This map is keyed by the parsed ids themselves rather than by block states.
            Map<Identifier, ItemModel> models = baking.itemStackModels();
            ItemModel modelA = models.get(idA);
            ItemModel modelB = models.get(idB);
            if (modelA != null && modelB != null) {
                models.put(idA, modelB);
                models.put(idB, modelA);
            }
        }
    }
}
