/*
 * Drives a two-phase block-scatter effect on the server side. During the fuse, liftBlocks is
 * called with the ticks left. On even ticks it pulls a growing ring of non-air, fluid-free blocks
 * that are not in the INDESTRUCTIBLE set out of the world as class_1540 entities, then nudges
 * every such entity near the center upward through keepBlocksFloating. When the fuse ends,
 * triggerExplosion plays sounds and particles, hurls every class_1540 in a wider box outward at
 * high horizontal speed, and shoves and damages class_1309 entities nearby. The phases share no
 * state beyond the center passed in, the constants and the INDESTRUCTIBLE set.
 */
package com.prinolin.advancedexplosions.explosion;

import com.prinolin.advancedexplosions.AdvancedExplosions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/**
 * Apart from constants the class keeps no state: every call takes the world and center, and each
 * method that needs randomness makes its own Random.
 */
public class ScatterExplosionLogic {

    // ===== SETTINGS =====
    private static final int RADIUS = 12;
    /**
     * Caps how many block entities one lifting call spawns; since lifting runs only on even ticks,
     * this averages at most 6 per tick.
     */
    private static final int MAX_BLOCKS_PER_TICK = 12;
    /**
     * Target height above center y: keepBlocksFloating keeps accelerating blocks below it, and the
     * particle layers and the entity push box are placed relative to it.
     */
    private static final double LIFT_HEIGHT = 10.0;
    /**
     * Base outward speed in launchBlocksHorizontally, scaled by a random factor in [0.8, 1.2).
     */
    private static final double HORIZONTAL_SPEED = 3.0;

    // Blocks that should NEVER be lifted
    private static final Set<class_2960> INDESTRUCTIBLE = new HashSet<>();

    static {
        // Never lift these blocks
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:bedrock"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:barrier"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:command_block"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal_frame"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal"));
    }

    // ==========================================
    // PHASE 1: LIFT PHASE (during fuse)
    // ==========================================

    /**
     * Lifts blocks in an expanding radius while the fuse is burning.
     */
    public static void liftBlocks(class_1937 world, class_243 center, int ticksRemaining, int totalFuse) {
        // The cast to class_3218 below relies on this guard returning first whenever method_8608
        // is true.
        if (world.method_8608()) return;

        class_3218 serverWorld = (class_3218) world;
        // Example with totalFuse 80 and 40 ticks left: progress 0.5, search radius 2 + 5 = 7
        // blocks, liftSpeed 0.6 + 0.2 = 0.8. The radius grows from 2 at ignition to 12 at zero
        // ticks left.
        Random random = new Random();

        // Calculate progress: 0.0 = just started, 1.0 = explosion
        double progress = 1.0 - (ticksRemaining / (double) totalFuse);

        // Radius grows as fuse progresses
        // Start small, get bigger
        double currentRadius = 2.0 + (progress * 10.0);

        // Lift speed decreases as fuse progresses
        double liftSpeed = 0.6 + ((1.0 - progress) * 0.4); // 1.0 -> 0.6

        // Only lift blocks every 2nd tick
        if (ticksRemaining % 2 != 0) return;

        // Find blocks in current radius
        List<class_2338> blocks = findBlocksInRadius(serverWorld, center, currentRadius);

        // An empty search ends the call here, so keepBlocksFloating and the lift sound are also
        // skipped on that tick.
        if (blocks.isEmpty()) return;

        // Shuffle for variety
        Collections.shuffle(blocks, random);

        // Lift a few blocks per tick
        int liftedThisTick = 0;

        // Blocks are removed in shuffled order until 12 entities have spawned; the rest stay in
        // place and can be picked on a later even tick.
        for (class_2338 pos : blocks) {
            if (liftedThisTick >= MAX_BLOCKS_PER_TICK) break;

            // The state is read fresh so the spawned entity is built from what is at the position
            // right before removal.
            class_2680 state = serverWorld.method_8320(pos);

            // Skip air and indestructible
            if (state.method_26215()) continue;
            if (!state.method_26227().method_15769()) continue; // Skip liquids
            if (isIndestructible(state)) continue;

            // Remove the block
            serverWorld.method_8650(pos, false);

            // Spawn floating block entity
            class_1540 falling = class_1540.method_40005(
                    serverWorld,
                    pos,
                    state
            );

            // Only a non-null entity counts toward MAX_BLOCKS_PER_TICK; the world block has
            // already been removed either way.
            if (falling != null) {
                // Calculate upward velocity
                double upVel = liftSpeed * (0.8 + random.nextDouble() * 0.4); // 0.8-1.2x

                // Add horizontal movement toward center
                class_243 blockCenter = class_243.method_24953(pos);
                // Normalized in three dimensions and only its x and z parts are used, so a block
                // well above or below center gets a weaker inward pull.
                class_243 toCenter = center.method_1020(blockCenter).method_1029();

                // Move toward center
                double horizSpeed = 0.10;

                // Sets the velocity outright: x and z are 0.1 times the inward direction, and y is
                // upVel, which falls in [0.64, 0.96) when liftSpeed is 0.8.
                falling.method_18800(
                        toCenter.field_1352 * horizSpeed,
                        upVel,
                        toCenter.field_1350 * horizSpeed
                );

                falling.field_7192 = 1;
                falling.field_7193 = false;
                falling.method_6965(1.0F, 20);

                liftedThisTick++;
            }
        }
        // Runs after the new entities are spawned, so they get their first boost in the same call;
        // the force is 30% of liftSpeed, e.g. 0.24 at liftSpeed 0.8.
        keepBlocksFloating(serverWorld, center, liftSpeed * 0.3);

        // Play sounds during lift
        if (ticksRemaining % 15 == 0) {
            // Odd ticks have already returned, so this fires only when ticksRemaining is a
            // multiple of 30, e.g. 60, 30 and 0; pitch climbs from 0.5 to 1.0 with progress.
            serverWorld.method_43128(
                    null,
                    center.field_1352, center.field_1351, center.field_1350,
                    class_3417.field_14895,
                    class_3419.field_15245,
                    0.5F,
                    0.5F + ((float) progress * 0.5F) // Pitch rises
            );
        }
    }
    // ==========================================
    // FLOATING PHYSICS - KEEPS BLOCKS UP
    // ==========================================
    private static void keepBlocksFloating(class_3218 world, class_243 center, double liftForce) {
        // Find all falling blocks near the center
        class_238 searchArea = new class_238(
                center.field_1352 - 25,
                center.field_1351 - 5,
                center.field_1350 - 25,
                center.field_1352 + 25,
                center.field_1351 + LIFT_HEIGHT + 10, // Allow them to go above target height
                center.field_1350 + 25
        );

        // The box spans 50 blocks on x and z and runs from 5 below to 20 above center; every
        // class_1540 inside it is steered, not only the ones this class spawned.
        List<class_1540> fallingBlocks = world.method_18467(
                class_1540.class,
                searchArea
        );

        // Below LIFT_HEIGHT, each call adds liftForce + 0.04 to vertical speed (0.28 for a force
        // of 0.24) and blends 95% of horizontal speed with a 0.02 inward pull. At or above it,
        // vertical speed is set to 0.02 and horizontal speed loses 10%.
        for (class_1540 block : fallingBlocks) {
            double blockY = block.method_23318();
            double heightAboveCenter = blockY - center.field_1351;

            // If block is below target height, apply upward force
            if (heightAboveCenter < LIFT_HEIGHT) {
                class_243 velocity = block.method_18798();

                // Apply lift force if rising slowly
                double liftAccel = liftForce + 0.04; // Extra boost

                // Counter gravity while also pulling slightly toward center
                class_243 toCenter = new class_243(
                        center.field_1352 - block.method_23317(),
                        0,
                        center.field_1350 - block.method_23321()
                ).method_1029();

                // This method only runs on lifting ticks, so the added lift applies at most once
                // every second tick.
                block.method_18800(
                        velocity.field_1352 * 0.95 + toCenter.field_1352 * 0.02, // Dampen, attract to center
                        velocity.field_1351 + liftAccel,                 // Rise
                        velocity.field_1350 * 0.95 + toCenter.field_1350 * 0.02
                );
            } else {
                // At target height - slow down vertical, keep horizontal
                class_243 velocity = block.method_18798();
                block.method_18800(
                        velocity.field_1352 * 0.9,  // Dampen horizontal slightly
                        0.02,               // Small constant upward speed
                        velocity.field_1350 * 0.9
                );
            }
        }
    }

    /**
     * Scans a cylinder seven blocks tall (center y ±3) over a square of side 2r + 1 and keeps
     * columns with x² + z² ≤ radius². Example: radius 7.0 gives r = 7 and 15 × 7 × 15 = 1575 state
     * reads; offset (7, 0) is kept, while (5, 5) is dropped because 50 > 49.
     */
    private static List<class_2338> findBlocksInRadius(class_3218 world, class_243 center, double radius) {
        List<class_2338> result = new ArrayList<>();

        class_2338 centerPos = class_2338.method_49638(center);
        int r = (int) Math.ceil(radius);
        double radiusSq = radius * radius;

        // Search in a flat cylinder at terrain level
        for (int x = -r; x <= r; x++) {
            for (int y = -3; y <= 3; y++) { // Only search near ground level
                for (int z = -r; z <= r; z++) {
                    // Check if within circular radius
                    if (x*x + z*z > radiusSq) continue;

                    class_2338 pos = centerPos.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);

                    // Add solid blocks only
                    if (!state.method_26215() &&
                            state.method_26227().method_15769() &&
                            !isIndestructible(state)) {
                        // The result holds candidates only; liftBlocks decides how many of them
                        // are removed.
                        result.add(pos);
                    }
                }
            }
        }

        return result;
    }

    // ==========================================
    // PHASE 2: EXPLOSION PHASE (fuse ends)
    // ==========================================

    /**
     * Sends all floating blocks sideways!
     */
    public static int triggerExplosion(class_1937 world, class_243 center) {
        // A client-side world returns 0 with no sound, particles or movement, matching the guard
        // in liftBlocks.
        if (world.method_8608()) return 0;

        class_3218 serverWorld = (class_3218) world;

        AdvancedExplosions.LOGGER.info("\ud83d\udca8 SCATTER EXPLOSION at {}", center);

        // Effects first (dramatic!)
        spawnScatterSounds(serverWorld, center);
        // Effects play before the launch, and the count returned comes only from the launch step.
        spawnScatterEffects(serverWorld, center);

        // Launch all floating blocks sideways
        int launched = launchBlocksHorizontally(serverWorld, center);

        // Push entities away
        pushEntities(serverWorld, center);

        // Counts every class_1540 found in the launch box, since each one has its velocity set.
        return launched;
    }

    // ==========================================
    // SOUNDS
    // ==========================================

    private static void spawnScatterSounds(class_3218 world, class_243 pos) {
        // Two layered sounds
        world.method_43128(
                null,
                pos.field_1352, pos.field_1351, pos.field_1350,
                class_3417.field_15152.comp_349(),
                class_3419.field_15245,
                6.0F,
                1.0F
        );

        // The second layer is quieter (4.0 against 6.0) and lower-pitched (0.7).
        world.method_43128(
                null,
                pos.field_1352, pos.field_1351, pos.field_1350,
                class_3417.field_15013,
                class_3419.field_15245,
                4.0F,
                0.7F
        );
    }

    // ==========================================
    // EFFECTS
    // ==========================================

    private static void spawnScatterEffects(class_3218 world, class_243 center) {
        Random random = new Random();

        // Every particle layer below sits at LIFT_HEIGHT above center, where floating blocks
        // settle.
        double effectY = center.field_1351 + LIFT_HEIGHT; // Effects at lift height

        // 1. VERTICAL COLUMN - blasting upward
        for (int i = 0; i < 20; i++) {
            // The column holds 20 particles within ±2 on x and z and up to 3 above effectY.
            double offsetX = (random.nextDouble() - 0.5) * 4;
            double offsetY = random.nextDouble() * 3;
            double offsetZ = (random.nextDouble() - 0.5) * 4;

            world.method_14199(
                    class_2398.field_11236,
                    center.field_1352 + offsetX,
                    effectY + offsetY,
                    center.field_1350 + offsetZ,
                    1,
                    0, 0, 0,
                    0
            );
        }

        // 2. HORIZONTAL RINGS - expanding outward
        for (int ring = 1; ring <= 10; ring++) {
            // Ring n has radius 4n and 20n particles, so ten rings reach 40 blocks and total 1100
            // particles. For example, ring 3 places 60 particles 6° apart at radius 12.
            double ringRadius = ring * 4;
            int particles = ring * 20;

            for (int i = 0; i < particles; i++) {
                double angle = (2 * Math.PI / particles) * i;
                double x = center.field_1352 + Math.cos(angle) * ringRadius;
                double z = center.field_1350 + Math.sin(angle) * ringRadius;

                // Unlike the column, the count is 0 and the offset slots carry the outward cos/sin
                // direction scaled by 2.0.
                world.method_14199(
                        class_2398.field_11204,
                        x, effectY, z,
                        0,
                        Math.cos(angle) * 2.0,
                        0,
                        Math.sin(angle) * 2.0,
                        1.0
                );
            }
        }

        // 3. CIRCLE of particles around the center
        for (int i = 0; i < 30; i++) {
            // 30 evenly spaced points, 12° apart on a circle of radius 3.
            double angle = i * (2 * Math.PI / 30);
            double spiralRadius = 3.0;

            world.method_14199(
                    class_2398.field_11227,
                    center.field_1352 + Math.cos(angle) * spiralRadius,
                    effectY,
                    center.field_1350 + Math.sin(angle) * spiralRadius,
                    1,
                    0, 0, 0,
                    0
            );
        }

        // 4. SMOKE CLOUDS at lift height
        for (int i = 0; i < 80; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // 80 particles at random angles within 5 blocks, each with the outward cos/sin times
            // 1.5 in the offset slots.
            double radius = random.nextDouble() * 5;

            world.method_14199(
                    class_2398.field_17430,
                    center.field_1352 + Math.cos(angle) * radius,
                    effectY,
                    center.field_1350 + Math.sin(angle) * radius,
                    0,
                    Math.cos(angle) * 1.5,
                    0,
                    Math.sin(angle) * 1.5,
                    1.0
            );
        }

        // 5. RADIAL BURST at center
        for (int i = 0; i < 50; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Each of the 50 particles starts exactly at the center with a random heading and a
            // speed factor in [1.5, 3.5).
            double speed = 1.5 + random.nextDouble() * 2.0;

            world.method_14199(
                    class_2398.field_11205,
                    center.field_1352,
                    effectY,
                    center.field_1350,
                    0,
                    Math.cos(angle) * speed,
                    0.1,
                    Math.sin(angle) * speed,
                    1.0
            );
        }
    }

    // ==========================================
    // LAUNCH BLOCKS
    // ==========================================

    private static int launchBlocksHorizontally(class_3218 world, class_243 center) {
        Random random = new Random();

        // Find all floating blocks
        class_238 searchArea = new class_238(
                center.field_1352 - 30,
                center.field_1351 - 5,
                center.field_1350 - 30,
                center.field_1352 + 30,
                center.field_1351 + LIFT_HEIGHT + 15,
                center.field_1350 + 30
        );

        // This box is wider than keepBlocksFloating's, at ±30 on x and z and up to 25 above
        // center, so blocks that drifted past the floating box are still launched.
        List<class_1540> blocks = world.method_18467(
                class_1540.class,
                searchArea
        );

        int launched = 0;

        for (class_1540 block : blocks) {
            // Calculate direction from center to block
            double dx = block.method_23317() - center.field_1352;
            double dz = block.method_23321() - center.field_1350;

            // Normalize for horizontal direction
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Within 0.5 blocks of the center axis the offset is too short to give a stable
            // direction, so a random heading is used instead.
            if (dist > 0.5) {
                // Block is away from center - push outward
                dx /= dist;
                dz /= dist;
            } else {
                // Block is at center - push in random direction
                double angle = random.nextDouble() * Math.PI * 2;
                dx = Math.cos(angle);
                dz = Math.sin(angle);
            }

            // Randomize a bit
            double speed = HORIZONTAL_SPEED * (0.8 + random.nextDouble() * 0.4);
            // Speed is 2.4 to 3.6 and vertical speed −0.1 to 0.1. Example: a block at dx 3, dz 4
            // has dist 5 and direction (0.6, 0.8), so at speed 3.0 it moves about (1.8, 2.4)
            // before up to ±0.15 of jitter.
            double yVel = -0.1 + random.nextDouble() * 0.2; // Slight random down/up

            // Add some randomness to the velocity
            double randomX = (random.nextDouble() - 0.5) * 0.3;
            double randomZ = (random.nextDouble() - 0.5) * 0.3;

            // Apply horizontal velocity
            block.method_18800(
                    dx * speed + randomX,
                    yVel,
                    dz * speed + randomZ
            );

            launched++;
        }

        return launched;
    }

    // ==========================================
    // PUSH ENTITIES
    // ==========================================

    private static void pushEntities(class_3218 world, class_243 center) {
        double radius = 24.0;
        double pushHeight = center.field_1351 + LIFT_HEIGHT;

        // The box is 48 × 48 and runs from 5 below center to 20 above; the dist < radius check
        // below trims its corners to a circle.
        class_238 area = new class_238(
                center.field_1352 - radius,
                center.field_1351 - 5,
                center.field_1350 - radius,
                center.field_1352 + radius,
                pushHeight + 10, // Above lift height
                center.field_1350 + radius
        );

        List<class_1309> entities = world.method_18467(
                class_1309.class,
                area
        );

        for (class_1309 entity : entities) {
            class_243 pos = entity.method_19538();

            double dx = pos.field_1352 - center.field_1352;
            double dz = pos.field_1350 - center.field_1350;
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Entities within 0.1 of the axis are skipped, which avoids dividing by a near-zero
            // distance. Intensity falls linearly from 1 at the center to 0 at 24 blocks.
            if (dist < radius && dist > 0.1) {
                double intensity = 1.0 - (dist / radius);

                dx /= dist;
                dz /= dist;

                // Example: at dist 6, intensity is 0.75, so 1.875 is added to horizontal speed and
                // 7.5 damage is dealt. At dist 18, intensity is 0.25, the push is 0.625 and no
                // damage is dealt.
                double strength = intensity * 2.5;

                // Strong horizontal push
                entity.method_18800(
                        entity.method_18798().field_1352 + dx * strength,
                        entity.method_18798().field_1351 + 0.1, // Small upward
                        entity.method_18798().field_1350 + dz * strength
                );

                entity.field_6037 = true;

                // Damage if very close
                if (dist < 12.0) {
                    // Damage applies only inside 12 blocks, where intensity exceeds 0.5, so it
                    // lies between 5 and 10.
                    entity.method_5643(
                            world.method_48963().method_48819(null, null),
                            (float) (10.0 * intensity)
                    );
                }
            }
        }
    }

    // ==========================================
    // HELPERS
    // ==========================================

    private static boolean isIndestructible(class_2680 state) {
        // Check against our list
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        // Looks up the block's registry id and tests it against the five ids added in the static
        // block.
        if (INDESTRUCTIBLE.contains(blockId)) {
            return true;
        }

        // Special case: bedrock
        if (state.method_26204() == class_2246.field_9987) {
            return true;
        }

        return false;
    }
}
