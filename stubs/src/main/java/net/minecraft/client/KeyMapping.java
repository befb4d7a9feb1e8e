// Stand-in for the game (Minecraft): KeyMapping, only what Patch Notes calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    public final String name;
    private InputConstants.Key key;
    private KeyModifier modifier = KeyModifier.NONE;

    /**
     * The game's constructors also take a category; this one does not.
     */
    public KeyMapping(String name, InputConstants.Key key) {
        this.name = name;
        this.key = key;
    }

    public InputConstants.Key getKey() { return key; }

    public KeyModifier getKeyModifier() { return modifier; }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.modifier = modifier;
        this.key = key;
    }
}
