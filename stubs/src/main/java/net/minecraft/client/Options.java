// Stand-in for the game (Minecraft): Options, only what Patch Notes calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyShift = new KeyMapping("key.sneak", new InputConstants.Key("key.keyboard.left.shift"));
    public final KeyMapping keySprint = new KeyMapping("key.sprint", new InputConstants.Key("key.keyboard.left.control"));
}
