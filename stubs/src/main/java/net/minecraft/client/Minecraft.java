// Stand-in for the game (Minecraft): Minecraft, only what Patch Notes calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;

    public static Minecraft getInstance() { return INSTANCE; }

    public SoundManager getSoundManager() { return soundManager; }

    /** The models the last resource reload baked: one per block default state and per item, named by its id. */
    public ModelBakery.BakingResult models;

    /**
     * Runs at once and returns nothing, while the game's reload runs asynchronously and returns a
     * future.
     */
    public void reloadResourcePacks() {
        Map<BlockState, BlockStateModel> blocks = new HashMap<>();
        // Other block states get no entry in the map, unlike the game, which bakes a model for
        // every state.
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) blocks.put(BuiltInRegistries.BLOCK.getValue(id).defaultBlockState(), new ModelBakery.Baked(id));
        Map<Identifier, ItemModel> items = new HashMap<>();
        for (Identifier id : BuiltInRegistries.ITEM.keySet()) items.put(id, new ModelBakery.Baked(id));
        models = NeoForge.EVENT_BUS.post(new ModelEvent.ModifyBakingResult(new ModelBakery.BakingResult(blocks, items))).getBakingResult();
        System.out.println("[resources] reloaded");
    }
}
