// Stand-in for NeoForge's mod loader (FML): ModConfig, only what Patch Notes calls.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { LOCAL }
}
