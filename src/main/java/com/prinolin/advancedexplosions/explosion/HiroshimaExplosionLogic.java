/*
 * Runs a large scripted blast at a world position and returns how many block entities it launched.
 * triggerExplosion returns 0 at once when world.method_8608() is true. Otherwise it casts the
 * world to class_3218 and runs the effect helpers: flash particles, sounds, player nudges, the
 * EffectManager cloud and shockwave rings. It then carves a bowl crater, scans a sphere of RADIUS
 * for solid cells, and processes those cells in shuffled order, launching up to MAX_FLYING_BLOCKS
 * of them as class_1540 entities. Status effects come next, and the push comes last. Each helper
 * uses its own Random or world.field_9229, and the only shared state is the constants and
 * INDESTRUCTIBLE.
 */
package com.prinolin.advancedexplosions.explosion;

import com.prinolin.advancedexplosions.AdvancedExplosions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public class HiroshimaExplosionLogic {

    /**
     * Sphere radius for the block scan, and the base distance for the upward boost, the shockwave
     * scatter (75), the push range (150), damage and the extra class_1294.field_5916 effect.
     */
    private static final int RADIUS = 50;
    /**
     * The crater covers columns within 20 horizontally and is CRATER_DEPTH deep at the middle.
     */
    private static final int CRATER_RADIUS = 20;
    private static final int CRATER_DEPTH = 10;
    private static final float POWER = 25.0F;
    /**
     * Caps launched entities only; blocks past the cap are still processed by method_8650 and may
     * still get fire above them.
     */
    private static final int MAX_FLYING_BLOCKS = 800;
    /**
     * Chance per processed block of trying to place class_2246.field_10036 directly above it.
     */
    private static final float FIRE_CHANCE = 0.7f;
    private static final int RADIATION_RADIUS = 80;
    /**
     * Base effect duration of 1200, scaled linearly down to 0 at RADIATION_RADIUS by
     * applyRadiation.
     */
    private static final int RADIATION_DURATION = 20 * 60;

    /**
     * Block ids that the crater and the block loop leave alone; isIndestructible also checks one
     * more block by identity.
     */
    private static final Set<class_2960> INDESTRUCTIBLE = new HashSet<>();
    static {
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:bedrock"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:barrier"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:command_block"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal_frame"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal"));
    }

    /**
     * Steps run in a fixed order: effects, then the crater, then the block scan, then status
     * effects, then the push. The returned count covers only class_1540 entities that were
     * actually created, never more than MAX_FLYING_BLOCKS.
     */
    public static int triggerExplosion(class_1937 world, class_243 center) {
        if (world.method_8608()) return 0;

        class_3218 serverWorld = (class_3218) world;
        Random random = new Random();

        AdvancedExplosions.LOGGER.info("\u2622\ufe0f\ud83d\udc80 HIROSHIMA EXPLOSION at {} \u2622\ufe0f\ud83d\udc80", center);

        spawnInitialFlash(serverWorld, center);
        spawnHiroshimaSounds(serverWorld, center);
        shakeNearbyPlayers(serverWorld, center);
        EffectManager.spawnHiroshimaCloud(serverWorld, center);
        spawnMassiveShockwave(serverWorld, center);
        // The crater runs before the scan, so the scan reads the crater's replaced cells rather
        // than the original blocks.
        createCrater(serverWorld, center);

        List<class_2338> affectedBlocks = collectAffectedBlocks(serverWorld, center);

        AdvancedExplosions.LOGGER.info("Hiroshima affects {} blocks", affectedBlocks.size());

        // The scan order sweeps from x = -RADIUS upward, so without shuffling the 800-entity cap
        // would be filled entirely by the lowest-x slices of the sphere.
        Collections.shuffle(affectedBlocks, random);

        int spawned = 0;

        for (int i = 0; i < affectedBlocks.size(); i++) {
            class_2338 pos = affectedBlocks.get(i);
            // The state is re-read because earlier iterations may have placed fire or changed
            // cells since the scan was taken.
            class_2680 state = serverWorld.method_8320(pos);

            if (state.method_26215() || !state.method_26227().method_15769() || isIndestructible(state)) continue;

            // The state captured above is read before this call, and that captured state is what
            // the launched entity is built from.
            serverWorld.method_8650(pos, false);

            if (random.nextFloat() < FIRE_CHANCE) {
                class_2338 firePos = pos.method_10084();
                // Fire is placed only where the cell above currently satisfies method_26215, so it
                // never replaces an existing block.
                if (serverWorld.method_8320(firePos).method_26215()) {
                    serverWorld.method_8652(firePos, class_2246.field_10036.method_9564(), 3);
                }
            }

            if (spawned < MAX_FLYING_BLOCKS) {
                class_1540 fallingBlock = class_1540.method_40005(serverWorld, pos, state);
                if (fallingBlock != null) {
                    class_243 blockCenter = class_243.method_24953(pos);
                    class_243 direction = blockCenter.method_1020(center);
                    double distance = direction.method_1033();
                    // The floor affects only the distance-based terms below; direction is still
                    // normalized from the raw offset vector.
                    if (distance < 0.1) distance = 0.1;
                    direction = direction.method_1029();

                    // Closer blocks fly faster, clamped to a sane range
                    double speed = 50.0 / Math.max(1.0, distance * 0.08);
                    // With distance at most about 52 inside the sphere, the divisor is at most
                    // about 4.1 (so 50/4.1 ≈ 12), which this clamp cuts to 5.0. The 1.5 floor
                    // would only bind past a distance of about 417.
                    speed = Math.min(speed, 5.0);
                    speed = Math.max(speed, 1.5);

                    // The base lift is 2.0 to 5.0. For example, a block at distance 10 gets factor
                    // 0.8 and thus +1.6, while one at 50 or beyond gets nothing extra.
                    double upward = 2.0 + random.nextDouble() * 3.0;
                    double distanceFactor = 1.0 - Math.min(1.0, distance / RADIUS);
                    upward += distanceFactor * 2.0;

                    // Horizontal jitter lies in [-0.5, 0.5) per axis and is added after the speed
                    // scaling.
                    double randX = (random.nextDouble() - 0.5) * 1.0;
                    double randZ = (random.nextDouble() - 0.5) * 1.0;

                    // The vertical component ignores direction.field_1351, so blocks below the
                    // center are still thrown upward.
                    class_243 velocity = new class_243(
                            direction.field_1352 * speed + randX,
                            upward,
                            direction.field_1350 * speed + randZ
                    );

                    fallingBlock.method_18799(velocity);
                    fallingBlock.field_7192 = 1;
                    fallingBlock.field_7193 = false;
                    fallingBlock.method_6965(10.0f, 150);

                    spawned++;
                }
            }
        }

        AdvancedExplosions.LOGGER.info("Hiroshima launched {} blocks", spawned);

        // Effects are applied before the push, so entities receive them at their pre-push
        // positions.
        applyRadiation(serverWorld, center);
        pushEntities(serverWorld, center);

        return spawned;
    }

    /**
     * Only players within 200 are affected. Intensity falls off quadratically, so at 100 blocks it
     * is 0.5² = 0.25. Ten random method_5762 steps spanning ±0.25·intensity on X/Z and
     * ±0.1·intensity on Y are summed, and field_6037 is set once afterwards.
     */
    private static void shakeNearbyPlayers(class_3218 world, class_243 center) {
        double shakeRange = 200;

        for (class_3222 player : world.method_18456()) {
            double distance = player.method_19538().method_1022(center);
            if (distance < shakeRange) {
                double intensity = 1.0 - (distance / shakeRange);
                intensity = intensity * intensity;

                Random random = new Random();
                for (int i = 0; i < 10; i++) {
                    double shakeX = (random.nextDouble() - 0.5) * intensity * 0.5;
                    double shakeY = (random.nextDouble() - 0.5) * intensity * 0.2;
                    double shakeZ = (random.nextDouble() - 0.5) * intensity * 0.5;
                    player.method_5762(shakeX, shakeY, shakeZ);
                }
                player.field_6037 = true;
            }
        }
    }

    /**
     * Emits two bursts above the center: 50 class_2398.field_17909 particles in a 10-wide box
     * rising up to 10, then 30 class_2398.field_11221 particles in an 8-wide box.
     */
    private static void spawnInitialFlash(class_3218 world, class_243 center) {
        for (int i = 0; i < 50; i++) {
            double ox = (world.field_9229.method_43058() - 0.5) * 10;
            double oy = (world.field_9229.method_43058() * 10);
            double oz = (world.field_9229.method_43058() - 0.5) * 10;
            world.method_14199(class_2398.field_17909,
                    center.field_1352 + ox, center.field_1351 + oy, center.field_1350 + oz,
                    1, 0, 0, 0, 0);
        }

        for (int i = 0; i < 30; i++) {
            double ox = (world.field_9229.method_43058() - 0.5) * 8;
            double oy = (world.field_9229.method_43058() * 8);
            double oz = (world.field_9229.method_43058() - 0.5) * 8;
            world.method_14199(class_2398.field_11221,
                    center.field_1352 + ox, center.field_1351 + oy, center.field_1350 + oz,
                    1, 0, 0, 0, 0);
        }
    }

    private static void spawnHiroshimaSounds(class_3218 world, class_243 center) {
        // Three layers of class_3417.field_15152 play with volume falling from 20 to 15 as pitch
        // rises from 0.2 to 0.6, followed by two class_3417.field_14865 layers and one
        // class_3417.field_38830, all at the center.
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(),
                class_3419.field_15245, 20.0F, 0.2F);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(),
                class_3419.field_15245, 18.0F, 0.4F);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(),
                class_3419.field_15245, 15.0F, 0.6F);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14865, class_3419.field_15245, 15.0F, 0.2F);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14865, class_3419.field_15245, 12.0F, 0.4F);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_38830, class_3419.field_15245, 10.0F, 0.3F);
    }

    private static void spawnMassiveShockwave(class_3218 world, class_243 center) {
        Random random = new Random();

        // Fifteen rings with radii 4, 8, … 60 and 30 points per unit of radius, giving 120 up to
        // 1800 points and 14,400 in all. Each ring sits 0.5 higher than the previous one, and the
        // last four arguments aim each point radially outward.
        for (int wave = 0; wave < 15; wave++) {
            double waveRadius = 4.0 * (wave + 1);
            int particles = (int) (waveRadius * 30);

            for (int i = 0; i < particles; i++) {
                double angle = (2 * Math.PI / particles) * i;
                double x = center.field_1352 + Math.cos(angle) * waveRadius;
                double z = center.field_1350 + Math.sin(angle) * waveRadius;

                world.method_14199(class_2398.field_11204,
                        x, center.field_1351 + (wave * 0.5), z,
                        0, Math.cos(angle) * 2.0, 0.2, Math.sin(angle) * 2.0, 1.0);

                // Every third ring point also gets a class_2398.field_11236 particle at one block
                // above center height, which adds 4,800 more.
                if (i % 3 == 0) {
                    world.method_14199(class_2398.field_11236,
                            x, center.field_1351 + 1.0, z,
                            1, 0, 0, 0, 0);
                }
            }
        }

        // Scatters 500 class_2398.field_17430 particles at random angles and distances up to
        // RADIUS·1.5 = 75, each with a small outward push.
        for (int i = 0; i < 500; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * RADIUS * 1.5;
            world.method_14199(class_2398.field_17430,
                    center.field_1352 + Math.cos(angle) * dist, center.field_1351,
                    center.field_1350 + Math.sin(angle) * dist,
                    0, Math.cos(angle) * 0.5, 0.1, Math.sin(angle) * 0.5, 1.0);
        }
    }

    /**
     * Depth is (int)(10·f²), where f = 1 − dist/20. The center column therefore clears 11 cells (y
     * 0 to −10), while dist 10 gives f 0.5 and depth 2. Past about 13.7 the depth is 0, but the
     * loop still clears the y = 0 cell.
     */
    private static void createCrater(class_3218 world, class_243 center) {
        class_2338 centerPos = class_2338.method_49638(center);

        for (int x = -CRATER_RADIUS; x <= CRATER_RADIUS; x++) {
            for (int z = -CRATER_RADIUS; z <= CRATER_RADIUS; z++) {
                double distFromCenter = Math.sqrt(x * x + z * z);
                if (distFromCenter <= CRATER_RADIUS) {
                    // Bowl shape: deepest in the middle, shallow towards the rim
                    double depthFactor = 1.0 - (distFromCenter / CRATER_RADIUS);
                    int depth = (int) (CRATER_DEPTH * depthFactor * depthFactor);

                    for (int y = 0; y >= -depth; y--) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = world.method_8320(pos);
                        // Empty cells are skipped; every other non-listed cell is set to the
                        // class_2246.field_10124 default state.
                        if (!isIndestructible(state) && !state.method_26215()) {
                            world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                        }
                    }

                    // This only applies within 10 blocks of the center (depthFactor > 0.5), with a
                    // 30% chance per column, on that column's bottom cell unless it is indestructible.
                    if (depthFactor > 0.5 && world.field_9229.method_43057() < 0.3f) {
                        // This bottom cell is the one the loop just replaced, so
                        // class_2246.field_10092 overwrites that replacement.
                        class_2338 bottomPos = centerPos.method_10069(x, -depth, z);
                        if (!isIndestructible(world.method_8320(bottomPos))) {
                            world.method_8652(bottomPos, class_2246.field_10092.method_9564(), 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entities are gathered from a cube of ±80 and filtered to the sphere. Intensity is linear, so
     * at distance 20 it is 0.75, giving duration 900 and amplifier (int)2.25 = 2. At distance 60
     * it is 0.25, giving 300 and amplifier 0.
     */
    private static void applyRadiation(class_3218 world, class_243 center) {
        class_238 area = new class_238(
                center.field_1352 - RADIATION_RADIUS, center.field_1351 - RADIATION_RADIUS, center.field_1350 - RADIATION_RADIUS,
                center.field_1352 + RADIATION_RADIUS, center.field_1351 + RADIATION_RADIUS, center.field_1350 + RADIATION_RADIUS
        );

        List<class_1309> entities = world.method_18467(class_1309.class, area);

        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            if (distance < RADIATION_RADIUS) {
                double intensity = 1.0 - (distance / RADIATION_RADIUS);
                int duration = (int) (RADIATION_DURATION * intensity);
                int amplifier = (int) (intensity * 3);

                entity.method_6092(new class_1293(class_1294.field_5920, duration, amplifier, false, true));
                entity.method_6092(new class_1293(class_1294.field_5899, duration, amplifier, false, true));
                entity.method_6092(new class_1293(class_1294.field_5911, duration, amplifier, false, true));
                // This effect gets half the scaled duration; the others get the full value.
                entity.method_6092(new class_1293(class_1294.field_5909, duration / 2, amplifier, false, true));
                entity.method_6092(new class_1293(class_1294.field_5901, duration, amplifier, false, true));

                // Only entities inside RADIUS get this fixed 100-duration effect, at amplifier 0.
                if (distance < RADIUS) {
                    entity.method_6092(new class_1293(class_1294.field_5916, 20 * 5, 0, false, false));
                }
            }
        }
    }

    /**
     * Push range is 150 with cubic falloff, so at distance 75 intensity is 0.125, giving 0.75 of
     * horizontal push and 0.1875 of lift. Entities within 0.1 are skipped because their offset
     * from the center is too small to normalize meaningfully.
     */
    private static void pushEntities(class_3218 world, class_243 center) {
        double pushRange = RADIUS * 3.0;
        class_238 area = new class_238(
                center.field_1352 - pushRange, center.field_1351 - pushRange, center.field_1350 - pushRange,
                center.field_1352 + pushRange, center.field_1351 + pushRange, center.field_1350 + pushRange
        );

        List<class_1309> entities = world.method_18467(class_1309.class, area);

        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            if (distance < pushRange && distance > 0.1) {
                double intensity = 1.0 - (distance / pushRange);
                intensity = intensity * intensity * intensity;

                class_243 pushDirection = entity.method_19538().method_1020(center).method_1029();

                // The push adds to the current velocity rather than replacing it. Only the X/Z
                // parts of the direction are used, while lift depends on intensity alone.
                double pushStrength = intensity * 6.0;
                entity.method_18800(entity.method_18798().field_1352 + pushDirection.field_1352 * pushStrength,
                        entity.method_18798().field_1351 + intensity * 1.5,
                        entity.method_18798().field_1350 + pushDirection.field_1350 * pushStrength);
                entity.field_6037 = true;

                // Strictly inside RADIUS, damage is 50·intensity. At distance 30, intensity is
                // 0.8³ = 0.512, giving 25.6 damage and method_20803(204).
                if (distance < RADIUS) {
                    float damage = (float) (RADIUS * intensity);
                    entity.method_5643(world.method_48963().method_48819(null, null), damage);
                    entity.method_20803((int) (400 * intensity));
                }
            }
        }
    }

    /**
     * Tests all 101³ = 1,030,301 offsets of the cube, keeping those within the sphere (about
     * 524,000 cells). Only cells whose state fails method_26215 and whose
     * method_26227().method_15769() holds are kept, before any block is processed.
     */
    private static List<class_2338> collectAffectedBlocks(class_3218 world, class_243 center) {
        List<class_2338> result = new ArrayList<>();
        class_2338 centerPos = class_2338.method_49638(center);
        int radiusSq = RADIUS * RADIUS;

        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    if (x * x + y * y + z * z <= radiusSq) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = world.method_8320(pos);
                        if (!state.method_26215() && state.method_26227().method_15769()) {
                            result.add(pos);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * A block counts when its registry id is in INDESTRUCTIBLE or it is class_2246.field_9987 by
     * identity, whether or not that block is in the set.
     */
    private static boolean isIndestructible(class_2680 state) {
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        if (INDESTRUCTIBLE.contains(blockId)) return true;
        if (state.method_26204() == class_2246.field_9987) return true;
        return false;
    }
}
