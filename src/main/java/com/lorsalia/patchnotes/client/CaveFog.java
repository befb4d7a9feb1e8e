package com.lorsalia.patchnotes.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Thick, dark fog while the player is underground in the overworld.
 *
 * Blends the fog in when the player is underground without sky access,
 * and out again when they leave.
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class CaveFog {

    private CaveFog() {}

    /** 0 = normal fog, 1 = full cave fog. Smoothly interpolated. */
    private static float amount = 0.0F;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        boolean want = PatchClientHooks.caveFog && mc.player != null && mc.level != null
                && mc.level.dimension() == Level.OVERWORLD && inCave(mc);
        // Fades in by 0.02 per tick and out by 0.03, clamped to [0, 1]. At 20 ticks a second that
        // is 50 ticks (2.5 s) to full fog and about 34 ticks to clear it. Losing the flag, player
        // or level fades the fog out rather than cutting it.
        amount = Mth.clamp(amount + (want ? 0.02F : -0.03F), 0.0F, 1.0F);
    }

    /** True when the player is underground: no sky access and not at surface level. */
    private static boolean inCave(Minecraft mc) {
        BlockPos p = mc.player.blockPosition();
        if (mc.level.canSeeSky(p)) return false;
        // Sky access alone is not enough; the player must also be 4 or more blocks below this
        // column's heightmap height.
        int surface = mc.level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p.getX(), p.getZ());
        // At least 4 blocks below the surface (so brief overhangs don't count)
        return surface - p.getY() >= 4;
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        // Near-zero amounts leave vanilla fog untouched.
        if (amount <= 0.001F) return;
        if (event.getType() != FogType.NONE) return; // don't fight water / lava fog
        // Squash the visible volume.
        // Math.min keeps the far plane from moving out when vanilla fog is already closer than 20
        // blocks.
        event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(),
                Mth.lerp(amount, event.getFarPlaneDistance(), 20.0F)));
        event.setNearPlaneDistance(Mth.lerp(amount, event.getNearPlaneDistance(), 1.5F));
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (amount <= 0.001F) return;
        // At full amount the colour is only 85% of the way to the dark blue.
        float f = amount * 0.85F; // never quite black
        event.setRed(Mth.lerp(f, event.getRed(), 0.02F));
        event.setGreen(Mth.lerp(f, event.getGreen(), 0.02F));
        event.setBlue(Mth.lerp(f, event.getBlue(), 0.04F));
    }
}
