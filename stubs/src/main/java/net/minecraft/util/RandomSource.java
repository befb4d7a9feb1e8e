// Stand-in for the game (Minecraft): RandomSource, only what Patch Notes calls.
package net.minecraft.util;

import java.util.Random;

/** Random numbers, backed by java.util.Random. */
public interface RandomSource {
    static RandomSource create() { return new Backed(new Random()); }

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    final class Backed implements RandomSource {
        private final Random random;

        Backed(Random random) { this.random = random; }

        @Override public int nextInt(int bound) { return random.nextInt(bound); }

        @Override public float nextFloat() { return random.nextFloat(); }

        @Override public double nextDouble() { return random.nextDouble(); }

        @Override public boolean nextBoolean() { return random.nextBoolean(); }
    }
}
