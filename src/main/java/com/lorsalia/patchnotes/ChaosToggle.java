/*
 * Holds two mutable public static flags, both false at start, for other code to read and set.
 */
package com.lorsalia.patchnotes;

public final class ChaosToggle {
    private ChaosToggle() {}

    public static boolean armed = false;
    public static boolean chaosMode = false;
}
