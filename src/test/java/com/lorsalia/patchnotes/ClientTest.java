/*
 * Drives the mod's items, screens and client effects through the launcher's Game. Tests force a
 * patch with PatchEngine.forcePatch and then tick or render a frame. Results come either from game
 * state or from the lines the launcher prints while drawing: screen text with coordinates, toasts,
 * sounds, fog, sky and rain. screen() captures one drawn screen, and clickText parses a label's
 * coordinates out of it to click that label. The asset helpers map namespaced ids to classpath
 * resources, so every model, texture, post effect and shader the code names must be present and
 * parse. Several effects are checked on and then off again after patchnotes reset.
 */
package com.lorsalia.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsalia.patchnotes.client.ClipboardScreen;
import com.lorsalia.patchnotes.client.ForceScreen;
import com.lorsalia.patchnotes.client.RevertScreen;
import com.lorsalia.patchnotes.item.RevertCoinItem;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import launcher.Game;
import mezz.jei.common.Internal;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Items, screens and client effects (jobs 53-67), each through the client's own path. */
class ClientTest extends GameFixture {
    /**
     * Id of the post effect MONOCHROME is expected to attach; it also locates the post-effect JSON
     * checked in the asset test.
     */
    private static final Identifier DESATURATE = Identifier.fromNamespaceAndPath("patchnotes", "desaturate");

    /**
     * Forces a curated patch. extra carries the patch's own parameters as a string, such as the
     * TEXTURE_SWAP spec.
     */
    private void force(String curated, double amount, String extra) {
        PatchEngine.forcePatch(game.server, new PatchEffect("curated", curated, amount, extra));
    }

    /**
     * Drains older output before printing the screen, so the result holds only this screen's draw
     * lines.
     */
    private String screen() {
        printed();
        game.printScreen();
        return printed();
    }

    /** Clicks the drawn text that starts with the given label, as found in the last drawn screen. */
    private void clickText(String drawn, String label) {
        // Matches a line such as text "v1.1 ..." at 40,-3, allowing negative coordinates, and
        // clicks 2 pixels inside the label's top-left corner.
        Matcher m = Pattern.compile("text \"" + Pattern.quote(label) + "[^\"]*\" at (-?\\d+),(-?\\d+)").matcher(drawn);
        assertTrue(m.find(), label + " is drawn");
        game.click(Integer.parseInt(m.group(1)) + 2, Integer.parseInt(m.group(2)) + 2);
    }

    private int count(Item item) {
        int n = 0;
        // Sums counts over every non-equipment slot, so split stacks of one item count together.
        for (ItemStack s : game.player.getInventory().getNonEquipmentItems()) if (s.is(item)) n += s.getCount();
        return n;
    }

    private JsonObject json(String namespacedPath) throws Exception {
        try (InputStream in = asset(namespacedPath)) {
            // try-with-resources closes the asset stream once it has been parsed.
            return new JsonParser().parse(new InputStreamReader(in)).getAsJsonObject();
        }
    }

    private InputStream asset(String namespacedPath) {
        Identifier id = Identifier.parse(namespacedPath);
        // Maps "ns:path" to assets/ns/path on the test classpath. For example,
        // patchnotes:items/clipboard.json becomes assets/patchnotes/items/clipboard.json. A
        // missing asset fails through assertNotNull.
        InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath());
        assertNotNull(in, "asset " + namespacedPath);
        return in;
    }

    private int imageSize(String namespacedPath) throws Exception {
        try (InputStream in = asset(namespacedPath)) {
            BufferedImage img = ImageIO.read(in);
            // Textures must be square; the side length is returned for the size checks.
            assertEquals(img.getWidth(), img.getHeight());
            return img.getWidth();
        }
    }

    @Test
    void assetsTheCodeNamesExistAndParse() throws Exception {
        // For each item, follows the item definition to its model id, the model's layer0 texture
        // and that PNG, which must be 16×16.
        for (Item item : List.of(PatchItems.CLIPBOARD.get(), PatchItems.REVERT_COIN.get(), PatchItems.FORCE_COIN.get())) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            Identifier model = Identifier.parse(json(id.getNamespace() + ":items/" + id.getPath() + ".json")
                    .getAsJsonObject("model").get("model").getAsString());
            Identifier tex = Identifier.parse(json(model.getNamespace() + ":models/" + model.getPath() + ".json")
                    .getAsJsonObject("textures").get("layer0").getAsString());
            assertEquals(16, imageSize(tex.getNamespace() + ":textures/" + tex.getPath() + ".png"));
        }
        game.command("give patchnotes:clipboard");
        game.use();
        // The first texture the clipboard screen draws must be a 256×256 image.
        Matcher blit = Pattern.compile("blit (\\S+) ").matcher(screen());
        assertTrue(blit.find());
        assertEquals(256, imageSize(blit.group(1)));

        // The post effect MonochromeVision attaches: every pass reads declared targets and names shaders that exist.
        JsonObject post = json(DESATURATE.getNamespace() + ":post_effect/" + DESATURATE.getPath() + ".json");
        for (JsonElement e : post.getAsJsonArray("passes")) {
            JsonObject pass = e.getAsJsonObject();
            Identifier frag = Identifier.parse(pass.get("fragment_shader").getAsString());
            // Only shaders in the mod's namespace are looked up on disk. Opening and closing the
            // stream is enough to prove the file exists.
            if (frag.getNamespace().equals("patchnotes")) asset("patchnotes:shaders/" + frag.getPath() + ".fsh").close();
            // Each pass's first input target and its output must be minecraft:main or be declared
            // in the file's targets object.
            for (String target : List.of(pass.getAsJsonArray("inputs").get(0).getAsJsonObject().get("target").getAsString(),
                    pass.get("output").getAsString())) {
                assertTrue(target.equals("minecraft:main") || post.getAsJsonObject("targets").has(target), target);
            }
        }
    }

    @Test
    void clipboardOpensWithTabsScrollsAndRefreshes() {
        // Six forced patches make v1.6 the latest release, which the Current tab shows as "Patch
        // v1.6" with its one change.
        for (int i = 0; i < 6; i++) force("ACID_RAIN", 0, "");
        game.command("give patchnotes:clipboard");
        game.use();
        assertInstanceOf(ClipboardScreen.class, game.mc.gui.screen());
        String s = screen();
        for (String t : List.of("\"Current\"", "\"Active\"", "\"History\"", "\"v1.6\"", "\"Patch v1.6 ", " 1 change\"", "\"- Rain is now acidic"))
            assertTrue(s.contains(t), t);

        // The History tab lists the same release under a bare "v1.6" header without the "Patch"
        // prefix.
        clickText(s, "History");
        s = screen();
        assertTrue(s.contains("\"v1.6 "), "the History tab shows its first header");
        assertFalse(s.contains("\"Patch v1.6 "));
        // One scroll step downward over the list moves its first line out of view.
        game.scroll(200, 150, -1);
        assertFalse(screen().contains("\"v1.6 "), "scrolled past the first line");

        // A seventh patch must appear as v1.7 on the screen that is already open, with no
        // reopening.
        force("ACID_RAIN", 0, "");
        assertTrue(screen().contains("\"v1.7\""), "an open clipboard refreshes");
    }

    @Test
    void revertCoinOpensRowsAndSpendsOneOnClick() {
        force("ACID_RAIN", 0, "");
        // Two coins, so spending one leaves a count of one to assert.
        game.command("give patchnotes:revert_coin 2");
        game.use();
        assertInstanceOf(RevertScreen.class, game.mc.gui.screen());
        // Clicking the v1.1 row revokes version 1, closes the screen and takes one coin.
        clickText(screen(), "v1.1");
        assertNull(game.mc.gui.screen());
        assertTrue(data().revertedVersions.contains(1));
        assertEquals(1, count(PatchItems.REVERT_COIN.get()));
        assertTrue(printed().contains("Player spent a Revert Coin to revoke §fPatch v1.1"));
    }

    @Test
    void revertCoinPardonIsNeverSpentNothingToRevokeAndChaos() {
        force("ACID_RAIN", 0, "");
        game.command("give patchnotes:revert_coin");
        // Both stacks are the REVERT_COIN item, so a count of 2 after revoking shows that no coin
        // was taken.
        game.player.getInventory().add(RevertCoinItem.makeUnlimited());
        game.use();
        clickText(screen(), "v1.1");
        assertTrue(data().revertedVersions.contains(1));
        assertEquals(2, count(PatchItems.REVERT_COIN.get()), "the pardon is used and never spent");
        printed();
        // With version 1 already revoked, there is nothing left to list and no screen opens.
        game.use();
        assertNull(game.mc.gui.screen());
        assertTrue(printed().contains("There are no active patches to revoke."));
        force("ACID_RAIN", 0, "");
        // Chaos is set directly on the saved data, and the coin refuses instead of opening a
        // screen.
        data().chaos = true;
        printed();
        game.use();
        assertNull(game.mc.gui.screen());
        assertTrue(printed().contains("The coins are inert in chaos mode."));
    }

    @Test
    void forceCoinOffersUpToThreeAndEnactsTheClickedOne() {
        game.command("give patchnotes:force_coin");
        game.use();
        assertInstanceOf(ForceScreen.class, game.mc.gui.screen());
        String s = screen();
        // Splitting on the option label gives one more piece than there are options.
        int options = s.split("text \"Option ").length - 1;
        assertTrue(options >= 1 && options <= 3, s);
        clickText(s, "Option 1");
        assertNull(game.mc.gui.screen());
        assertEquals(1, data().applied.size());
        assertEquals(0, count(PatchItems.FORCE_COIN.get()));
        String out = printed();
        assertTrue(out.contains("(forced) ==") && out.contains("Player spent a Force Coin to enact"), out);

        game.command("give patchnotes:force_coin");
        game.use();
        s = screen();
        // The coin is removed after the screen opened. The ownership check at click time then
        // refuses, and no second patch is applied.
        game.player.getInventory().getSelectedItem().shrink(1);
        clickText(s, "Option 1");
        assertTrue(printed().contains("You have no Force Coin."));
        assertEquals(1, data().applied.size());
    }

    @Test
    void itemNamesAndTooltips() {
        List<String> got = new ArrayList<>();
        for (ItemStack stack : List.of(new ItemStack(PatchItems.CLIPBOARD.get()), new ItemStack(PatchItems.REVERT_COIN.get()),
                RevertCoinItem.makeUnlimited(), new ItemStack(PatchItems.FORCE_COIN.get()))) {
            got.add(stack.getHoverName().getString());
            // Each stack adds its name and then its tooltip lines to one list, so the expected
            // list runs name, tooltip, next name.
            stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, new TooltipDisplay(), c -> got.add(c.getString()), TooltipFlag.NORMAL);
        }
        assertEquals(List.of("Patch Notes", "by The Patch Committee", "", "Where did this come from?",
                "Revert Coin", "Issued by The Patch Committee", "Right-click to revoke one active patch.",
                "Executive Pardon", "Signed personally by The Committee", "Right-click to revoke any patch. Never expires.",
                "Force Coin", "Issued by The Patch Committee", "Right-click to demand a patch, your choice of three."), got);
    }

    @Test
    void patchDropShowsToastAndPlaysSound() {
        printed();
        force("ACID_RAIN", 0, "");
        String s = printed();
        assertTrue(s.contains("[toast] PatchToast") && s.contains("\"Patch v1.1\"") && s.contains("\"1 change\""), s);
        assertTrue(s.contains("[sound] minecraft:block.enchantment_table.use"), s);
    }

    @Test
    void jeiBlackoutTogglesJeiOverlaysOffAndBackOn() throws Exception {
        // The property is read when the game starts, so the world is restarted after setting it.
        // The finally block clears it so later tests start without JEI.
        System.setProperty("launcher.jei", "true");
        try {
            restart();
            Internal.ClientToggleState jei = Internal.getClientToggleState();
            force("JEI_BLACKOUT", 0, "");
            game.tick(20);
            assertFalse(jei.isOverlayEnabled() || jei.isBookmarkOverlayEnabled());
            game.command("patchnotes reset");
            game.tick(20);
            assertTrue(jei.isOverlayEnabled() && jei.isBookmarkOverlayEnabled());
        } finally {
            System.clearProperty("launcher.jei");
        }
    }

    @Test
    void caveFogThickensTheFogUndergroundOnly() {
        force("CAVE_FOG", 0, "");
        // A stone block above the spawn area makes an overhang, yet the surface fog must stay at
        // its open-air values.
        game.mc.level.setBlock(new BlockPos(0, 66, 0), Blocks.STONE.defaultBlockState(), 3);
        game.tick(60);
        printed();
        game.frame();
        // The fog line gives start and end distances followed by the colour components.
        assertTrue(printed().contains("fog 0.0 to 192.0 colour 0.75 0.85 1.00"), "none on the surface, even under an overhang");
        // Moving to y 30 puts the player underground, where the fog must close in to 1.5 to 20.0.
        game.mc.player.snapTo(0.5, 30, 0.5, 0, 0);
        game.tick(50);
        game.frame();
        assertTrue(printed().contains("fog 1.5 to 20.0 colour 0.13 0.14 0.18"));
        // Returns the player to the surface before the fixture stops the game.
        game.mc.player.snapTo(0.5, 64, 0.5, 0, 0);
        game.tick(34);
    }

    @Test
    void monochromeAttachesAndRemovesThePostEffect() {
        force("MONOCHROME", 0, "");
        game.tick(1);
        // One tick lets the client pick up the new patch and attach the post effect.
        assertEquals(List.of(DESATURATE), game.mc.player.getActivePostEffects());
        game.command("patchnotes reset");
        game.tick(1);
        assertEquals(List.of(), game.mc.player.getActivePostEffects());
    }

    @Test
    void swappedKeysSwapAndGoBackWhenThePatchEndsOrOnLogout(@TempDir Path other) throws Exception {
        var keys = game.mc.options;
        force("SWAPPED_KEYS", 0, "");
        game.tick(1);
        // The shift action is now bound to left control and sprint to left shift.
        assertEquals("key.keyboard.left.control", keys.keyShift.getKey().name());
        assertEquals("key.keyboard.left.shift", keys.keySprint.getKey().name());
        game.command("patchnotes reset");
        game.tick(1);
        assertEquals("key.keyboard.left.shift", keys.keyShift.getKey().name());
        force("SWAPPED_KEYS", 0, "");
        game.tick(1);
        // Stopping with the swap active and opening another world must leave the keys as they were
        // before the patch.
        game.stop();
        game = new Game(other);
        game.startServer();
        game.tick(1);
        assertEquals("key.keyboard.left.shift", keys.keyShift.getKey().name(), "not swapped in the next world");
    }

    @Test
    void hitboxDebugForcesTheEntryOnAndRestoresIt() {
        var entries = game.mc.debugEntries;
        // The prior status is saved so the check after reset compares against the user's own
        // setting, not simply off.
        var before = entries.getStatus(DebugScreenEntries.ENTITY_HITBOXES);
        force("HITBOX_DEBUG", 0, "");
        game.tick(1);
        assertTrue(entries.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES));
        game.command("patchnotes reset");
        game.tick(1);
        assertEquals(before, entries.getStatus(DebugScreenEntries.ENTITY_HITBOXES));
    }

    @Test
    void sunAndMoonScaleInTheRenderedSky() {
        printed();
        game.frame();
        // Unpatched sizes are sun 30 and moon 20. SUN_SCALE 4.0 takes the sun to 4 × 30 = 120.
        assertTrue(printed().contains("sun 30.0 moon 20.0"));
        force("SUN_SCALE", 4.0, "");
        force("MOON_SCALE", 0.5, "");
        game.frame();
        assertTrue(printed().contains("sun 120.0 moon 9.8"));
    }

    @Test
    void acidRainTintsTheRenderedRain() {
        printed();
        game.frame();
        assertTrue(printed().contains("rain #FFFFFFFF"));
        force("ACID_RAIN", 0, "");
        game.frame();
        // Before the patch the rain is drawn opaque white; after it, in the acid tint.
        assertTrue(printed().contains("rain #FF6BF226"));
    }

    @Test
    void mobSoundSwapReplacesMobSoundsOnly() {
        // The test builds the same pool the swap uses: every sound id whose path starts with
        // "entity.", sorted. The amount 5 offsets the index with wrap-around. If ghast.shoot sits
        // at index i in a pool of n, the zombie must play index (i + 5) mod n.
        force("SOUND_SWAP", 5, "");
        Holder<SoundEvent> ghast = BuiltInRegistries.SOUND_EVENT.get(Identifier.withDefaultNamespace("entity.ghast.shoot")).get();
        List<String> pool = BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getPath().startsWith("entity."))
                .map(Identifier::toString).sorted().toList();
        var zombie = NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(
                EntityTypes.ZOMBIE.create(game.mc.level, EntitySpawnReason.NATURAL), ghast, SoundSource.HOSTILE));
        assertEquals(pool.get((pool.indexOf("minecraft:entity.ghast.shoot") + 5) % pool.size()),
                zombie.getSound().unwrapKey().get().identifier().toString());
        // The player is not a mob, so its sound passes through as the same holder.
        var own = NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(game.mc.player, ghast, SoundSource.PLAYERS));
        assertSame(ghast, own.getSound());
    }

    @Test
    void textureSwapSwapsModelsOnResourceReload() {
        // Extra is "kind|from|to". For blocks, stone and grass_block take each other's models in
        // both directions.
        force("TEXTURE_SWAP", 0, "block|minecraft:stone|minecraft:grass_block");
        var blocks = game.mc.models.blockStateModels();
        assertEquals(new ModelBakery.Baked(Identifier.withDefaultNamespace("grass_block")), blocks.get(Blocks.STONE.defaultBlockState()));
        assertEquals(new ModelBakery.Baked(Identifier.withDefaultNamespace("stone")), blocks.get(Blocks.GRASS_BLOCK.defaultBlockState()));
        // For items, only the diamond taking the stick's model is checked.
        force("TEXTURE_SWAP", 0, "item|minecraft:stick|minecraft:diamond");
        assertEquals(new ModelBakery.Baked(Identifier.withDefaultNamespace("stick")),
                game.mc.models.itemStackModels().get(Identifier.withDefaultNamespace("diamond")));
        // After reset the diamond no longer resolves to the stick's model.
        game.command("patchnotes reset");
        assertNotEquals(new ModelBakery.Baked(Identifier.withDefaultNamespace("stick")),
                game.mc.models.itemStackModels().get(Identifier.withDefaultNamespace("diamond")));
    }

    @Test
    void configScreenOpensFromTheModsList() {
        // Opens the config screen the way the mods list does; it must belong to this mod's
        // container.
        game.openModConfig();
        var screen = assertInstanceOf(ConfigurationScreen.class, game.mc.gui.screen());
        assertEquals("patchnotes", screen.container.getModId());
    }
}
