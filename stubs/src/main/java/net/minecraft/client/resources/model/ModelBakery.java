// Stand-in for the game (Minecraft): ModelBakery, only what Patch Notes calls.
package net.minecraft.client.resources.model;

import java.util.Map;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBakery {
    /** The baked models; the maps are mutable so listeners can replace entries. */
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels,
                               Map<Identifier, ItemModel> itemStackModels) {}

    /** A baked model, known by the block or item id it was baked for. */
    public record Baked(Identifier id) implements BlockStateModel, ItemModel {}
}
