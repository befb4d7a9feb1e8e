// Stand-in for NeoForge: ViewportEvent, only what Patch Notes calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.material.FogType;

/**
 * Unlike NeoForge's ViewportEvent, which also carries the renderer, camera and partial tick, this
 * stub holds only the fog values that listeners read and change.
 */
public abstract class ViewportEvent extends net.neoforged.bus.api.Event {
    protected ViewportEvent() {}

    /** Fog distances for the frame; listeners change them in place. */
    public static class RenderFog extends ViewportEvent {
        private final FogType type;
        private float nearPlaneDistance, farPlaneDistance;

        public RenderFog(FogType type, float nearPlaneDistance, float farPlaneDistance) {
            this.type = type;
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
        }

        public FogType getType() { return type; }
        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public void setNearPlaneDistance(float d) { nearPlaneDistance = d; }
        public float getFarPlaneDistance() { return farPlaneDistance; }
        public void setFarPlaneDistance(float d) { farPlaneDistance = d; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }
        public void setRed(float red) { this.red = red; }
        public float getGreen() { return green; }
        public void setGreen(float green) { this.green = green; }
        public float getBlue() { return blue; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
