// Stand-in for NeoForge's mod loader (FML): Dist, only what Patch Notes calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
