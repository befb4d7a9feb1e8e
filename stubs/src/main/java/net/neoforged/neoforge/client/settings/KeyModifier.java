// Stand-in for NeoForge: KeyModifier, only what Patch Notes calls.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    NONE
}
