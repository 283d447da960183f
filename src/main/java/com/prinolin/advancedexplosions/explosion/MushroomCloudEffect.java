/*
 * Animates a particle cloud over 120 ticks through the EffectManager.TickableEffect contract. Each
 * tick() call advances tickCount, grows the stem over ticks 1–40 and the cap over ticks 30–80, and
 * spawns stem, cap (from tick 30) and ground-ring particles from those sizes. The level is held
 * weakly, so once it is collected both isValid() and tick() report false. Every particle goes
 * through forceParticle, which ignores failures of single spawns.
 */
package com.prinolin.advancedexplosions.explosion;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public class MushroomCloudEffect implements EffectManager.TickableEffect {

    /**
     * A cleared reference ends the effect rather than keeping the level reachable.
     */
    private final WeakReference<class_3218> levelRef;
    private final class_243 center;
    private final Random random = new Random();

    /**
     * Advanced only by tick(); every phase boundary in this class is measured against it.
     */
    private int tickCount = 0;
    private static final int DURATION = 120;

    /**
     * Rises 1.25 per tick to maxStemHeight at tick 40, then stays at 50.
     */
    private double currentStemHeight = 0;
    private final double maxStemHeight = 50.0;
    private final double stemRadius = 3.0;

    /**
     * Stays 0 until tick 30 and reaches 25 at tick 80. Cap particles need at least 3, which first
     * happens at tick 36.
     */
    private double currentCapRadius = 0;
    private final double maxCapRadius = 25.0;
    /**
     * Height of the cap base above center. The cap edge droops up to 12 blocks below it.
     */
    private final double capHeight = 45.0;

    public MushroomCloudEffect(class_3218 level, class_243 center) {
        this.levelRef = new WeakReference<>(level);
        this.center = center;
    }

    @Override
    public boolean isValid() {
        class_3218 level = levelRef.get();
        // Valid only while the level is still referenced and method_8608() is false on it.
        return level != null && !level.method_8608();
    }

    @Override
    public boolean tick() {
        class_3218 level = levelRef.get();
        if (level == null) return false;

        // Incremented before the limit check, so tick() returns true for counts 1–120 and false on
        // the 121st call.
        tickCount++;

        if (tickCount > DURATION) return false;

        try {
            if (tickCount <= 40) {
                // At tick 20 the stem is 20/40 × 50 = 25 blocks.
                currentStemHeight = (tickCount / 40.0) * maxStemHeight;
            }

            if (tickCount >= 30 && tickCount <= 80) {
                // At tick 55 the cap radius is (25 / 50) × 25 = 12.5.
                currentCapRadius = ((tickCount - 30) / 50.0) * maxCapRadius;
            }

            spawnStemParticles(level);

            if (tickCount >= 30) {
                spawnCapParticles(level);
            }

            spawnBaseRing(level);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes count 0, with the three vx/vy/vz values in the offset slots and 1.0 last, to
     * method_14199.
     */
    private void forceParticle(class_3218 level, class_2394 particle,
                               double x, double y, double z, double vx, double vy, double vz) {
        try {
            level.method_14199(particle, x, y, z, 0, vx, vy, vz, 1.0);
        } catch (Exception e) {
        }
    }

    private void spawnStemParticles(class_3218 level) {
        if (currentStemHeight < 1) return;

        for (int i = 0; i < 12; i++) {
            double y = random.nextDouble() * currentStemHeight;
            double angle = random.nextDouble() * Math.PI * 2;
            // The stem widens with height, from 2.4 at the base to 3.9 at y = 50 (3 × 1.3).
            double radius = stemRadius * (0.8 + (y / maxStemHeight) * 0.5);
            double dist = random.nextDouble() * radius;

            double px = center.field_1352 + Math.cos(angle) * dist;
            double py = center.field_1351 + y;
            double pz = center.field_1350 + Math.sin(angle) * dist;

            forceParticle(level, class_2398.field_17431, px, py, pz, 0, 0.25, 0);
        }

        // Extra field_11240 particles appear only through tick 49. They stay within 60% of the
        // stem height and at most 25 blocks up.
        if (tickCount < 50) {
            for (int i = 0; i < 5; i++) {
                double y = random.nextDouble() * Math.min(currentStemHeight * 0.6, 25);
                double angle = random.nextDouble() * Math.PI * 2;
                double dist = random.nextDouble() * (stemRadius * 0.8);

                forceParticle(level, class_2398.field_11240,
                        center.field_1352 + Math.cos(angle) * dist,
                        center.field_1351 + y,
                        center.field_1350 + Math.sin(angle) * dist,
                        0, 0.2, 0);
            }
        }

        for (int i = 0; i < 4; i++) {
            double y = random.nextDouble() * currentStemHeight * 0.7;
            double angle = random.nextDouble() * Math.PI * 2;

            forceParticle(level, class_2398.field_11237,
                    center.field_1352 + Math.cos(angle) * stemRadius,
                    center.field_1351 + y,
                    center.field_1350 + Math.sin(angle) * stemRadius,
                    Math.cos(angle) * 0.03, 0.1, Math.sin(angle) * 0.03);
        }
    }

    private void spawnCapParticles(class_3218 level) {
        if (currentCapRadius < 3) return;

        double baseY = center.field_1351 + capHeight;

        for (int i = 0; i < 15; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = (0.3 + random.nextDouble() * 0.7) * currentCapRadius;

            // The cap droops toward its edge. At dist 12.5 the curve is 0.5, putting the particle
            // 0.25 × 12 = 3 blocks below baseY; at 25 it sits 12 below.
            double curve = dist / maxCapRadius;
            double yOffset = -(curve * curve) * 12;

            double px = center.field_1352 + Math.cos(angle) * dist;
            double py = baseY + yOffset;
            double pz = center.field_1350 + Math.sin(angle) * dist;

            forceParticle(level, class_2398.field_17431, px, py, pz,
                    Math.cos(angle) * 0.1, 0.01, Math.sin(angle) * 0.1);
        }

        for (int i = 0; i < 8; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // A rim band between 90% and 100% of the current radius, 7–10 blocks below baseY.
            double dist = currentCapRadius * (0.9 + random.nextDouble() * 0.1);

            double px = center.field_1352 + Math.cos(angle) * dist;
            double py = baseY - 10 + random.nextDouble() * 3;
            double pz = center.field_1350 + Math.sin(angle) * dist;

            forceParticle(level, class_2398.field_17431, px, py, pz,
                    Math.cos(angle) * 0.12, -0.02, Math.sin(angle) * 0.12);
        }

        for (int i = 0; i < 10; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Multiplying two randoms pulls the points toward the axis.
            double dist = random.nextDouble() * random.nextDouble() * currentCapRadius * 0.7;
            double yOffset = random.nextDouble() * 8;

            double px = center.field_1352 + Math.cos(angle) * dist;
            double py = baseY + yOffset;
            double pz = center.field_1350 + Math.sin(angle) * dist;

            forceParticle(level, class_2398.field_11204, px, py, pz,
                    Math.cos(angle) * 0.04, 0.05, Math.sin(angle) * 0.04);
        }

        for (int i = 0; i < 4; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 4;

            forceParticle(level, class_2398.field_17431,
                    center.field_1352 + Math.cos(angle) * dist,
                    baseY + 5 + random.nextDouble() * 8,
                    center.field_1350 + Math.sin(angle) * dist,
                    0, 0.08, 0);
        }

        for (int i = 0; i < 6; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The neck runs from y = 40 to 45. With a full cap, at y = 40 the radius is 3 + (5/5)
            // × (7.5 − 3) = 7.5, narrowing to stemRadius 3 at y = 45.
            double y = 40 + random.nextDouble() * (capHeight - 40);
            double radius = stemRadius + ((capHeight - y) / 5.0) * (currentCapRadius * 0.3 - stemRadius);

            forceParticle(level, class_2398.field_17431,
                    center.field_1352 + Math.cos(angle) * radius,
                    center.field_1351 + y,
                    center.field_1350 + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.05, 0.02, Math.sin(angle) * 0.05);
        }
    }

    private void spawnBaseRing(class_3218 level) {
        // The ground ring expands to 40 blocks by tick 59, about 0.67 per tick, with field_11240
        // added before tick 35. After tick 59 only the scattered particles within 15 blocks
        // continue.
        if (tickCount < 60) {
            double ringRadius = (tickCount / 60.0) * 40.0;

            for (int i = 0; i < 10; i++) {
                double angle = random.nextDouble() * Math.PI * 2;

                double px = center.field_1352 + Math.cos(angle) * ringRadius;
                double pz = center.field_1350 + Math.sin(angle) * ringRadius;

                forceParticle(level, class_2398.field_17430, px, center.field_1351 + 0.5, pz,
                        Math.cos(angle) * 0.25, 0.05, Math.sin(angle) * 0.25);
            }

            if (tickCount < 35) {
                for (int i = 0; i < 4; i++) {
                    double angle = random.nextDouble() * Math.PI * 2;
                    double px = center.field_1352 + Math.cos(angle) * ringRadius;
                    double pz = center.field_1350 + Math.sin(angle) * ringRadius;

                    forceParticle(level, class_2398.field_11240, px, center.field_1351 + 0.5, pz,
                            Math.cos(angle) * 0.2, 0.08, Math.sin(angle) * 0.2);
                }
            }
        }

        for (int i = 0; i < 3; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 15.0;

            forceParticle(level, class_2398.field_17430,
                    center.field_1352 + Math.cos(angle) * dist,
                    center.field_1351,
                    center.field_1350 + Math.sin(angle) * dist,
                    0, 0.1, 0);
        }
    }
}
