/*
 * Animates a particle cloud around a fixed center for DURATION calls to tick, one per server tick
 * through EffectManager. tick grows the stem height over ticks 1–60 and the cap radius over ticks
 * 30–100. It then spawns stem, base ring and fire particles, adds cap particles from tick 30, and
 * nudges nearby players before tick 80. The level is held weakly, and a cleared reference, a
 * non-server level or any exception ends the effect.
 */
package com.prinolin.advancedexplosions.explosion;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class HiroshimaCloudEffect implements EffectManager.TickableEffect {

    /**
     * Held weakly so that this effect does not keep the level alive; isValid and tick both treat a
     * cleared reference as the end.
     */
    private final WeakReference<class_3218> levelRef;
    private final class_243 center;
    private final Random random = new Random();

    /**
     * Incremented before use, so the first tick works with 1 and the last accepted tick is 200.
     */
    private int tickCount = 0;
    private static final int DURATION = 200;

    private double currentStemHeight = 0;
    private final double maxStemHeight = 80;
    private final double stemRadius = 8;

    private double currentCapRadius = 0;
    private final double maxCapRadius = 40;
    private final double capHeight = 70;

    public HiroshimaCloudEffect(class_3218 level, class_243 center) {
        this.levelRef = new WeakReference<>(level);
        this.center = center;
    }

    @Override
    public boolean isValid() {
        class_3218 level = levelRef.get();
        return level != null && !level.method_8608();
    }

    @Override
    public boolean tick() {
        class_3218 level = levelRef.get();
        if (level == null) return false;

        tickCount++;
        // Returning false lets EffectManager drop the effect; tick 201 is the first rejected.
        if (tickCount > DURATION) return false;

        try {
            if (tickCount <= 60) {
                // Grows linearly: 40 at tick 30 and 80 at tick 60, then stays at 80.
                currentStemHeight = (tickCount / 60.0) * maxStemHeight;
            }

            if (tickCount >= 30 && tickCount <= 100) {
                // At tick 65 the radius is 35/70 × 40 = 20; from tick 100 on it stays at 40.
                currentCapRadius = ((tickCount - 30) / 70.0) * maxCapRadius;
            }

            spawnStemParticles(level);
            if (tickCount >= 30) spawnCapParticles(level);
            spawnBaseRing(level);
            spawnFireParticles(level);

            if (tickCount < 80) {
                shakeNearbyPlayers(level);
            }

            return true;

        } catch (Exception e) {
            // Any exception from the helpers ends the effect instead of retrying on the next tick.
            return false;
        }
    }

    /**
     * Intensity is a distance falloff times a time falloff that reaches 0 at tick 80. A player 75
     * blocks away at tick 40 gets 0.5 × 0.5 = 0.25, so each horizontal push is at most ±0.025.
     */
    private void shakeNearbyPlayers(class_3218 level) {
        double shakeRange = 150.0;

        for (class_3222 player : level.method_18456()) {
            double distance = player.method_19538().method_1022(center);
            if (distance < shakeRange) {
                double baseIntensity = 1.0 - (distance / shakeRange);
                double timeIntensity = Math.max(0, 1.0 - (tickCount / 80.0));
                double intensity = baseIntensity * timeIntensity;

                // Below 0.05 nothing is applied, so distant players stop being pushed before close
                // ones.
                if (intensity > 0.05) {
                    double shakeX = (random.nextDouble() - 0.5) * intensity * 0.2;
                    double shakeZ = (random.nextDouble() - 0.5) * intensity * 0.2;
                    player.method_5762(shakeX, 0, shakeZ);
                    player.field_6037 = true;
                }
            }
        }
    }

    /**
     * Sends one particle and discards any exception, so a single failure does not stop the
     * remaining particles of the tick.
     */
    private void forceParticle(class_3218 level, class_2394 particle,
                               double x, double y, double z,
                               double vx, double vy, double vz) {
        try {
            level.method_14199(particle, x, y, z, 0, vx, vy, vz, 1.0);
        } catch (Exception e) {
        }
    }

    private void spawnStemParticles(class_3218 level) {
        // The guard matters only at height 0; by tick 1 the height is already 80/60 ≈ 1.33.
        if (currentStemHeight < 1) return;

        for (int i = 0; i < 20; i++) {
            double y = random.nextDouble() * currentStemHeight;
            double angle = random.nextDouble() * Math.PI * 2;
            // The radius widens with height, from 6.4 at the base to 10.4 at 80 blocks up.
            double radius = stemRadius * (0.8 + (y / maxStemHeight) * 0.5);
            double dist = random.nextDouble() * radius;

            double px = center.field_1352 + Math.cos(angle) * dist;
            double py = center.field_1351 + y;
            double pz = center.field_1350 + Math.sin(angle) * dist;

            forceParticle(level, class_2398.field_17431, px, py, pz, 0, 0.35, 0);
        }

        if (tickCount < 80) {
            for (int i = 0; i < 10; i++) {
                // Capped at 30 blocks above center; from tick 45 on, half the stem height exceeds
                // 30.
                double y = random.nextDouble() * Math.min(currentStemHeight * 0.5, 30);
                double angle = random.nextDouble() * Math.PI * 2;
                double dist = random.nextDouble() * stemRadius * 0.6;
                forceParticle(level, class_2398.field_11240,
                        center.field_1352 + Math.cos(angle) * dist,
                        center.field_1351 + y,
                        center.field_1350 + Math.sin(angle) * dist,
                        0, 0.25, 0);
            }

            for (int i = 0; i < 3; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                double dist = random.nextDouble() * stemRadius * 0.4;
                forceParticle(level, class_2398.field_11239,
                        center.field_1352 + Math.cos(angle) * dist,
                        center.field_1351 + random.nextDouble() * 20,
                        center.field_1350 + Math.sin(angle) * dist,
                        0, 0.1, 0);
            }
        }
    }

    private void spawnCapParticles(class_3218 level) {
        // Cap particles start at tick 39, the first tick at which the radius reaches 5 (9/70 × 40
        // ≈ 5.1).
        if (currentCapRadius < 5) return;

        double baseY = center.field_1351 + capHeight;

        // Основная шапка
        for (int i = 0; i < 25; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = (0.3 + random.nextDouble() * 0.7) * currentCapRadius;
            double curve = (dist / maxCapRadius);
            // The droop is measured against the full radius: a particle 20 blocks out sits 0.25 ×
            // 20 = 5 below baseY, and one 40 blocks out sits the full 20 below.
            double yOffset = -curve * curve * 20;

            double px = center.field_1352 + Math.cos(angle) * dist;
            double py = baseY + yOffset;
            double pz = center.field_1350 + Math.sin(angle) * dist;

            forceParticle(level, class_2398.field_17431, px, py, pz,
                    Math.cos(angle) * 0.15, 0.02, Math.sin(angle) * 0.15);
        }

        // Нижняя кромка
        for (int i = 0; i < 15; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The edge lies between 90% and 100% of the current radius, 10 to 15 blocks below
            // baseY.
            double dist = currentCapRadius * (0.9 + random.nextDouble() * 0.1);
            forceParticle(level, class_2398.field_17431,
                    center.field_1352 + Math.cos(angle) * dist,
                    baseY - 15 + random.nextDouble() * 5,
                    center.field_1350 + Math.sin(angle) * dist,
                    Math.cos(angle) * 0.2, -0.02, Math.sin(angle) * 0.2);
        }

        // Внутренняя часть
        for (int i = 0; i < 15; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Multiplying two uniform values biases these particles toward the axis.
            double dist = random.nextDouble() * random.nextDouble() * currentCapRadius * 0.6;
            double yOffset = random.nextDouble() * 15;
            forceParticle(level, class_2398.field_11204,
                    center.field_1352 + Math.cos(angle) * dist,
                    baseY + yOffset,
                    center.field_1350 + Math.sin(angle) * dist,
                    Math.cos(angle) * 0.06, 0.08, Math.sin(angle) * 0.06);
        }
    }

    private void spawnBaseRing(class_3218 level) {
        if (tickCount < 100) {
            // The ring grows 0.6 blocks per tick, reaching 30 at tick 50, and is no longer drawn
            // from tick 100.
            double ringRadius = (tickCount / 100.0) * 60;

            for (int i = 0; i < 15; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                forceParticle(level, class_2398.field_17430,
                        center.field_1352 + Math.cos(angle) * ringRadius,
                        center.field_1351 + 0.5,
                        center.field_1350 + Math.sin(angle) * ringRadius,
                        Math.cos(angle) * 0.4, 0.08, Math.sin(angle) * 0.4);
            }

            if (tickCount < 60) {
                for (int i = 0; i < 8; i++) {
                    double angle = random.nextDouble() * Math.PI * 2;
                    forceParticle(level, class_2398.field_11240,
                            center.field_1352 + Math.cos(angle) * ringRadius,
                            center.field_1351 + 0.5,
                            center.field_1350 + Math.sin(angle) * ringRadius,
                            Math.cos(angle) * 0.3, 0.1, Math.sin(angle) * 0.3);
                }
            }
        }
    }

    /**
     * Unlike the stem and ring extras, these run on every tick of the lifetime: 5 particles within
     * 30 blocks near the ground and 8 within 40 blocks, up to 20 high.
     */
    private void spawnFireParticles(class_3218 level) {
        for (int i = 0; i < 5; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 30;
            forceParticle(level, class_2398.field_11240,
                    center.field_1352 + Math.cos(angle) * dist,
                    center.field_1351 + random.nextDouble() * 3,
                    center.field_1350 + Math.sin(angle) * dist,
                    0, 0.1, 0);
        }

        for (int i = 0; i < 8; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 40;
            forceParticle(level, class_2398.field_11237,
                    center.field_1352 + Math.cos(angle) * dist,
                    center.field_1351 + random.nextDouble() * 20,
                    center.field_1350 + Math.sin(angle) * dist,
                    0, 0.15, 0);
        }
    }
}
