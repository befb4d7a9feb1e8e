package com.lorsalia.patchnotes.client;

import com.lorsalia.patchnotes.net.ClipboardPayload;
import com.lorsalia.patchnotes.net.OpenForcePayload;
import com.lorsalia.patchnotes.net.OpenRevertPayload;
import com.lorsalia.patchnotes.net.PatchDropPayload;
import com.lorsalia.patchnotes.net.TextureSwapPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/** Plain static flags/actions driven by client packets. */
public final class PatchClientHooks {
    private PatchClientHooks() {}

    public static volatile boolean jeiOff, acidRain, caveFog, monochrome, swapKeys;
    public static volatile float sunScale = 1.0F, moonScale = 1.0F;
    public static volatile boolean hitboxes;
    /** Active sound swap salt [0,127] (0 = off). */
    public static volatile int soundSwapSalt;
    /** Active texture swap (empty kind = off): "block" or item, plus the two ids
     *  whose models are swapped in {@link TextureSwapModels}. */
    public static volatile String textureSwapKind = "";
    public static volatile String textureSwapA = "";
    public static volatile String textureSwapB = "";

    /** Apply a texture swap payload; an unchanged swap is ignored, a changed one
     *  reloads resource packs. */
    public static void applyTextureSwap(TextureSwapPayload payload) {
        if (payload.kind().equals(textureSwapKind)
                && payload.idA().equals(textureSwapA)
                && payload.idB().equals(textureSwapB)) {
            return;
        }
        textureSwapKind = payload.kind();
        textureSwapA = payload.idA();
        textureSwapB = payload.idB();
        Minecraft.getInstance().reloadResourcePacks();
    }

    /** Apply the packed flags, then either pass the payload to the clipboard screen
     *  already open or open a new one if requested. */
    public static void openClipboard(ClipboardPayload p) {
        int f = p.clientFlags();
        jeiOff = (f & 1) != 0;
        acidRain = (f & 2) != 0;
        caveFog = (f & 4) != 0;
        monochrome = (f & 8) != 0;
        swapKeys = (f & 16) != 0;
        hitboxes = (f & 32) != 0;
        sunScale = decodeScale((f >> 8) & 63);
        moonScale = decodeScale((f >> 14) & 63);
        soundSwapSalt = (f >> 20) & 127;
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() instanceof ClipboardScreen s) {
            s.accept(p);
        } else if (p.open()) {
            mc.gui.setScreen(new ClipboardScreen(p));
        }
    }

    private static float decodeScale(int idx) {
        return idx == 0 ? 1.0F : 0.25F + idx / 63F * 3.75F;
    }

    public static void openRevert(OpenRevertPayload p) {
        Minecraft.getInstance().gui.setScreen(new RevertScreen(p.rows()));
    }

    public static void openForce(OpenForcePayload p) {
        Minecraft.getInstance().gui.setScreen(new ForceScreen(p.rows()));
    }

    public static void patchDropped(PatchDropPayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (p.sound()) {
            mc.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.ENCHANTMENT_TABLE_USE, 0.7F, 0.9F));
        }
        if (p.toast()) {
            mc.gui.toastManager().addToast(new PatchToast(p.version(), p.changeCount()));
        }
    }
}
