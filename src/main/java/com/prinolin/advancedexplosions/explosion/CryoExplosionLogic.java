/*
 * Runs a freezing blast on the server side: triggerExplosion plays three sounds, spawns layered
 * particle patterns, rewrites blocks inside a sphere of RADIUS blocks, and gives living entities
 * in range status effects, damage and a method_32317 value that all scale with distance. The block
 * pass is the only helper that returns a value, and its count of changed positions becomes the
 * result of triggerExplosion. The helpers are private and are reached only from triggerExplosion
 * after its method_8608 check, so the cast to class_3218 happens once. Particle placement uses its
 * own Random, while the block rolls use the one created in triggerExplosion.
 */
package com.prinolin.advancedexplosions.explosion;

import com.prinolin.advancedexplosions.AdvancedExplosions;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Stateless holder; every member is static, so separate explosions share nothing but the RADIUS
 * constant.
 */
public class CryoExplosionLogic {

    /**
     * Shared by particle spread, the spherical block scan, the entity box and every distance
     * falloff; with 12, the block scan visits a 25×25×25 cube (15,625 offsets) and keeps only
     * those inside the sphere.
     */
    private static final int RADIUS = 12;

    /**
     * Returns 0 with no side effects when level.method_8608() is true; otherwise the cast below
     * throws ClassCastException if level is not a class_3218. The result counts changed block
     * positions, not affected entities.
     */
    public static int triggerExplosion(class_1937 level, class_243 center) {
        if (level.method_8608()) return 0;
        class_3218 serverLevel = (class_3218) level;
        // A fresh unseeded generator for each call drives every random roll in freezeBlocks.
        Random random = new Random();

        AdvancedExplosions.LOGGER.info("❄️ CRYO EXPLOSION at {}", center);

        // --- Звуки ---
        spawnCryoSounds(serverLevel, center);

        // --- Частицы ---
        spawnCryoEffects(serverLevel, center);

        // --- Заморозка блоков ---
        int frozenCount = freezeBlocks(serverLevel, center, random);

        // --- Эффекты на сущностей ---
        freezeEntities(serverLevel, center);

        return frozenCount;
    }

    /**
     * Three sounds start together at the exact center, all in category class_3419.field_15245,
     * with volumes 5, 4 and 3 and pitches 0.5, 0.8 and 0.6.
     */
    private static void spawnCryoSounds(class_3218 level, class_243 center) {
        level.method_43128(null,
                center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15081, class_3419.field_15245,
                5.0f, 0.5f);

        level.method_43128(null,
                center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_27852, class_3419.field_15245,
                4.0f, 0.8f);

        level.method_43128(null,
                center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_27848, class_3419.field_15245,
                3.0f, 0.6f);
    }

    /**
     * Each call emits 680 particles: 100 in the burst, 315 across the six rings plus 105 extra on
     * every third ring point, 50 in the column, 30 shards and 80 ground flakes.
     */
    private static void spawnCryoEffects(class_3218 level, class_243 center) {
        // Separate from the generator in triggerExplosion, so particle placement never changes the
        // block rolls.
        Random random = new Random();

        // 1. Снежный взрыв
        for (int i = 0; i < 100; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Distance is uniform rather than square-rooted, so points cluster toward the center
            // here and in the later scattered groups.
            double distance = random.nextDouble() * RADIUS;
            double height = random.nextDouble() * 5;

            double xVel = Math.cos(angle) * 0.3;
            double zVel = Math.sin(angle) * 0.3;

            // The spawn offset is scaled by 0.3, so with RADIUS 12 the burst starts at most 3.6
            // blocks out; it moves outward along the same angle at 0.3 and downward at -0.1.
            level.method_14199(class_2398.field_28013,
                    center.field_1352 + Math.cos(angle) * distance * 0.3,
                    center.field_1351 + height,
                    center.field_1350 + Math.sin(angle) * distance * 0.3,
                    0, xVel, -0.1, zVel, 1.0);
        }

        // 2. Взрывная волна инея
        for (int ring = 1; ring <= 6; ring++) {
            // Rings sit 2.5 blocks apart out to 15 blocks, beyond RADIUS. The particle count grows
            // with the ring number, so spacing along each circle stays about 2π × 2.5 / 15 ≈ 1.05
            // blocks.
            double ringRadius = ring * 2.5;
            int particles = ring * 15;
            for (int i = 0; i < particles; i++) {
                // Angles are evenly spaced; for example, ring 2 has 30 particles 12° apart.
                double angle = (2 * Math.PI / particles) * i;
                double x = center.field_1352 + Math.cos(angle) * ringRadius;
                double z = center.field_1350 + Math.sin(angle) * ringRadius;

                level.method_14199(class_2398.field_28013,
                        x, center.field_1351 + 0.5, z,
                        0, Math.cos(angle) * 0.4, 0.1, Math.sin(angle) * 0.4,
                        1.0);

                // Every third ring point also gets a slower class_2398.field_11204 particle; ring
                // 1, with 15 points, adds 5 (i = 0, 3, 6, 9, 12).
                if (i % 3 == 0) {
                    level.method_14199(class_2398.field_11204,
                            x, center.field_1351 + 0.3, z,
                            0, Math.cos(angle) * 0.2, 0.02, Math.sin(angle) * 0.2,
                            1.0);
                }
            }
        }

        // 3. Морозный пар
        for (int i = 0; i < 50; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * 2;
            double height = random.nextDouble() * 8;

            // This column stays within 2 blocks of the center horizontally, spans up to 8 blocks
            // of height and rises at 0.1.
            level.method_14199(class_2398.field_11207,
                    center.field_1352 + Math.cos(angle) * distance,
                    center.field_1351 + height,
                    center.field_1350 + Math.sin(angle) * distance,
                    0, 0.0, 0.1, 0.0, 1.0);
        }

        // 4. Ледяные осколки
        for (int i = 0; i < 30; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * RADIUS;
            // Same particle type as the column, but spread across the full radius, at most 3
            // blocks up, and rising half as fast.
            level.method_14199(class_2398.field_11207,
                    center.field_1352 + Math.cos(angle) * distance,
                    center.field_1351 + random.nextDouble() * 3,
                    center.field_1350 + Math.sin(angle) * distance,
                    0, 0.0, 0.05, 0.0, 1.0);
        }

        // 5. Снежные хлопья у земли
        for (int i = 0; i < 80; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * RADIUS;

            // Ground flakes sit 0.2 above center Y across the whole radius, with almost no lift.
            level.method_14199(class_2398.field_11204,
                    center.field_1352 + Math.cos(angle) * distance,
                    center.field_1351 + 0.2,
                    center.field_1350 + Math.sin(angle) * distance,
                    0, 0.0, 0.01, 0.0, 1.0);
        }
    }

    /**
     * The scan is centred on the block position derived from center. The loop order is x, then y,
     * then z, so for any position inside the sphere the block directly below it was visited
     * earlier in this pass.
     */
    private static int freezeBlocks(class_3218 level, class_243 center, Random random) {
        class_2338 centerPos = class_2338.method_49638(center);
        int frozenCount = 0;

        // Comparing squared integers avoids a square root per offset; for example, (8, 8, 4) gives
        // 144 and is kept, while (8, 8, 5) gives 153 and is skipped.
        int radiusSquared = RADIUS * RADIUS;

        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    if (x * x + y * y + z * z > radiusSquared) continue;

                    class_2338 pos = centerPos.method_10069(x, y, z);
                    class_2680 state = level.method_8320(pos);

                    // 1. Вода → лёд
                    if (state.method_27852(class_2246.field_10382)) {
                        // Each conversion writes with flag 3 and then continues, so a position
                        // changed here never reaches the snow or surface rolls.
                        level.method_8652(pos, class_2246.field_10295.method_9564(), 3);
                        frozenCount++;
                        continue;
                    }

                    // 2. Лава → обсидиан
                    if (state.method_27852(class_2246.field_10164)) {
                        level.method_8652(pos, class_2246.field_10540.method_9564(), 3);
                        frozenCount++;
                        continue;
                    }

                    // Огонь гасится
                    if (state.method_27852(class_2246.field_10036) || state.method_27852(class_2246.field_22089)) {
                        // Both fire checks write the same replacement and still add to
                        // frozenCount, so the returned total mixes every kind of change.
                        level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                        frozenCount++;
                        continue;
                    }

                    // 3. Воздушные блоки → слой снега
                    if (state.method_26215()) {
                        class_2338 below = pos.method_10074();
                        class_2680 belowState = level.method_8320(below);
                        // Because of the loop order, this check sees the lower position after the
                        // pass has already handled it, including a lower block that this scan just
                        // converted.
                        if (belowState.method_26216(level, below)) {
                            double distance = Math.sqrt(x * x + y * y + z * z);
                            double chance = 1.0 - (distance / RADIUS);
                            // The chance falls linearly: 0.7 at the center, 0.35 at 6 blocks (0.5
                            // × 0.7) and 0 at RADIUS.
                            if (random.nextDouble() < chance * 0.7) {
                                // Gives 1, 2 or 3, stored in property class_2488.field_11518 of
                                // the placed state.
                                int layers = 1 + random.nextInt(3);
                                level.method_8652(pos,
                                        class_2246.field_10477.method_9564()
                                                .method_11657(class_2488.field_11518, layers),
                                        3);
                                frozenCount++;
                            }
                        }
                    }

                    // 4. Редкая заморозка отдельных блоков поверхности
                    if (random.nextFloat() < 0.1f &&
                            (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566) ||
                                    state.method_27852(class_2246.field_10340))) {
                        double distance = Math.sqrt(x * x + y * y + z * z);
                        double chance = 1.0 - (distance / RADIUS);
                        if (random.nextDouble() < chance * 0.3) {
                            if (random.nextBoolean()) {
                                level.method_8652(pos, class_2246.field_10225.method_9564(), 3);
                            } else {
                                level.method_8652(pos, class_2246.field_10491.method_9564(), 3);
                            }
                            frozenCount++;
                        }
                    }
                }
            }
        }

        return frozenCount;
    }

    /**
     * The box has half-width RADIUS, and the distance check below drops entities in its corners.
     * Worked example at distance 3: intensity 0.75, duration 150, amplifier 2, damage 4.5 and 225
     * passed to method_32317.
     */
    private static void freezeEntities(class_3218 level, class_243 center) {
        // Находим всех существ в радиусе взрыва
        class_238 area = new class_238(
                center.field_1352 - RADIUS, center.field_1351 - RADIUS, center.field_1350 - RADIUS,
                center.field_1352 + RADIUS, center.field_1351 + RADIUS, center.field_1350 + RADIUS
        );

        List<class_1309> entities = level.method_18467(class_1309.class, area);

        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            if (distance < RADIUS) {
                // Сила эффекта зависит от расстояния
                double intensity = 1.0 - (distance / RADIUS);

                // Замедление (Slowness)
                int slowDuration = (int) (200 * intensity); // до 10 секунд
                // Truncation gives amplifier 0 beyond 8 blocks, 1 from over 4 up to 8, and 2 for
                // over 0 up to 4; it reaches 3 only at distance exactly 0.
                int slowLevel = (int) (intensity * 3);
                entity.method_6092(new class_1293(class_1294.field_5909,
                        slowDuration, slowLevel, false, true));

                // The second effect reuses the duration and amplifier computed for the first.
                entity.method_6092(new class_1293(class_1294.field_5901,
                        slowDuration, slowLevel, false, true));

                // Урон от обморожения (только в центре)
                if (distance < RADIUS / 2) {
                    float damage = (float) (6.0 * intensity); // до 3 сердец
                    entity.method_5643(level.method_48963().method_48836(), damage);
                }

                // Заморозка (визуальный эффект)
                entity.method_32317((int) (300 * intensity));
            }
        }
    }
}
