// Stands in for the game's random source.
package net.minecraft;

import java.util.Random;

/**
 * Uses java.util.Random, not the game's generator.
 */
public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        this.random = new Random(seed);
    }

    public double method_43058() {
        return random.nextDouble();
    }

    public float method_43057() {
        return random.nextFloat();
    }

    public int method_43048(int bound) {
        return random.nextInt(bound);
    }
}
