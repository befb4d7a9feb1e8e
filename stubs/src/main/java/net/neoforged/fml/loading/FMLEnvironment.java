// Stand-in for NeoForge's mod loader (FML): FMLEnvironment, only what Patch Notes calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side this run plays; a launcher may change it. */
    public static Dist dist = Dist.CLIENT;

    public static Dist getDist() { return dist; }
}
