/*
 * Runs a two-phase effect around a center point. attractBlocks is meant to be called once per tick
 * while ticksRemaining counts down toward zero. Each call converts a capped number of solid,
 * fluid-free blocks from a spherical shell into falling-block entities aimed at the center; the
 * shell radius grows with progress. It then pulls every falling block and class_1309 entity nearby
 * inward. triggerExplosion then plays sounds and particles, flings falling blocks outward, turns a
 * radius-6 sphere into flying falling blocks, and pushes and damages nearby entities. The only
 * shared state is the static INDESTRUCTIBLE set, and each method makes its own Random.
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
 * Holds only static methods and constants, so callers never create an instance and every call
 * works from its arguments alone.
 */
public class ImplosionExplosionLogic {

    /**
     * Sets the largest attract-shell radius, scales the entity pull range and the attract speed,
     * and doubled gives the 30-block half-width of the launch box in launchAllBlocks.
     */
    private static final int RADIUS = 15;
    /**
     * Caps how many blocks one attractBlocks call converts: int(15 * 0.3) = 4 at progress 0,
     * rising to 15 at progress 1.
     */
    private static final int MAX_BLOCKS_PER_TICK = 15;
    /**
     * Block ids that attractBlocks and destroyCenter leave in place; filled once in the static
     * block below and read only through isIndestructible.
     */
    private static final Set<class_2960> INDESTRUCTIBLE = new HashSet<>();

    static {
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:bedrock"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:barrier"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:command_block"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal_frame"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal"));
    }

    // ==================== PHASE ATTRACT (Singularity) ====================

    public static void attractBlocks(class_1937 level, class_243 center, int ticksRemaining, int totalFuse) {
        // When method_8608() is true the call does nothing, and the cast on the next line depends
        // on this check having passed.
        if (level.method_8608()) return;
        class_3218 serverLevel = (class_3218) level;
        Random random = new Random();

        // Progress rises from 0 toward 1 as ticksRemaining falls; for example, 60 remaining of an
        // 80-tick fuse gives 0.25.
        double progress = 1.0 - (double) ticksRemaining / totalFuse;

        // At progress 0.25 the shell radius is 3 + 12 * 0.25 = 6, the block quota is int(15 *
        // 0.475) = 7, and the strength is 0.4 + 0.3 = 0.7.
        double currentRadius = 3.0 + (RADIUS - 3.0) * progress;
        int blocksToAttract = (int) (MAX_BLOCKS_PER_TICK * (0.3 + progress * 0.7));
        double attractionStrength = 0.4 + progress * 1.2;

        // A thickness of 3 means that at radius 6 the shell covers squared offsets from 9 to 36.
        List<class_2338> availableBlocks = findBlocksInShell(serverLevel, center, currentRadius, 3.0);

        // The scan order starts at the lowest x, so without the shuffle the capped picks would all
        // come from one side of the shell.
        Collections.shuffle(availableBlocks, random);

        int attracted = 0;
        for (class_2338 pos : availableBlocks) {
            // The counter only grows when an entity was actually created, so a null result does
            // not use up the quota.
            if (attracted >= blocksToAttract) break;

            class_2680 state = serverLevel.method_8320(pos);

            // This reapplies the shell scan's air and fluid filter to the state just read and adds
            // the indestructible filter, which findBlocksInShell does not apply.
            if (state.method_26215() || !state.method_26227().method_15769()) continue;
            if (isIndestructible(state)) continue;

            // The block is removed first, and the entity is then built from the state saved above,
            // so the world cell is empty when the entity appears.
            serverLevel.method_8650(pos, false);

            class_1540 fallingBlock = class_1540.method_40005(serverLevel, pos, state);

            if (fallingBlock != null) {
                class_243 blockPos = class_243.method_24953(pos);
                class_243 direction = center.method_1020(blockPos);
                double distance = direction.method_1033();

                // A vector of length 0.1 or less is kept as is rather than normalized.
                if (distance > 0.1) {
                    direction = direction.method_1029();
                }

                // Blocks nearer the center move faster: strength 0.7 at distance 6 gives 0.7 * (1
                // + 9/15) = 1.12, while at distance 15 it stays 0.7.
                double speed = attractionStrength * (1.0 + (RADIUS - distance) / RADIUS);
                // Adds a random lift of 0.1 to 0.25 on top of the y component aimed at the center.
                double upward = 0.1 + random.nextDouble() * 0.15;

                fallingBlock.method_18800(
                    direction.field_1352 * speed,
                    direction.field_1351 * speed + upward,
                    direction.field_1350 * speed
                );
                
                fallingBlock.field_7192 = 1;
                fallingBlock.field_7193 = false; 
                fallingBlock.method_6965(1.0f, 20);

                attracted++;
            }
        }

        // These pulls run on every call, even when no new block was attracted this tick.
        pullExistingFallingBlocks(serverLevel, center, attractionStrength);
        pullEntities(serverLevel, center, progress);

        // Plays on every tenth tick; the two float arguments rise from 0.3 and 0.5 at progress 0
        // to 1.0 at progress 1.
        if (ticksRemaining % 10 == 0) {
            serverLevel.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14879, class_3419.field_15245,
                0.3f + (float) progress * 0.7f,
                0.5f + (float) progress * 0.5f);
        }

        // Plays on every fifth tick once progress passes 0.3, so ticks divisible by 10 play both
        // sounds.
        if (ticksRemaining % 5 == 0 && progress > 0.3) {
            serverLevel.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15045, class_3419.field_15245,
                0.5f, 0.5f);
        }
    }

    /**
     * Scans a cube of side 2r + 1 around the block position of the center. It keeps positions
     * whose squared integer offset lies between the inner and outer squared radii and whose state
     * is neither air nor fluid.
     */
    private static List<class_2338> findBlocksInShell(class_3218 level, class_243 center, 
                                                     double radius, double thickness) {
        List<class_2338> result = new ArrayList<>();
        class_2338 centerPos = class_2338.method_49638(center);

        int r = (int) Math.ceil(radius);
        // The inner radius is clamped at 0, so at the starting radius of 3 with thickness 3 the
        // shell becomes a solid ball.
        double innerRadiusSq = Math.max(0, radius - thickness) * Math.max(0, radius - thickness);
        double outerRadiusSq = radius * radius;

        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    // Distance is measured from centerPos using whole offsets, not from the exact
                    // center vector, so the shell is centered on the block grid.
                    double distSq = x * x + y * y + z * z;

                    if (distSq >= innerRadiusSq && distSq <= outerRadiusSq) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = level.method_8320(pos);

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
     * Looks in a box 50 blocks wide on each axis, so blocks created in earlier ticks keep being
     * steered after they move away.
     */
    private static void pullExistingFallingBlocks(class_3218 level, class_243 center, double strength) {
        class_238 searchArea = new class_238(
            center.field_1352 - 25, center.field_1351 - 25, center.field_1350 - 25,
            center.field_1352 + 25, center.field_1351 + 25, center.field_1350 + 25
        );

        List<class_1540> nearbyBlocks = level.method_18467(
            class_1540.class,
            searchArea
        );

        for (class_1540 block : nearbyBlocks) {
            class_243 direction = center.method_1020(block.method_19538());
            double distance = direction.method_1033();

            // Within 1.5 blocks, horizontal velocity is scaled by 0.8 and y is set to 0.05, so
            // blocks gather near the center instead of overshooting it.
            if (distance < 1.5) {
                block.method_18800(
                    block.method_18798().field_1352 * 0.8,
                    0.05,
                    block.method_18798().field_1350 * 0.8
                );
                continue;
            }

            if (distance > 0.1) {
                direction = direction.method_1029();
            }

            // The pull is added to the current velocity and grows as 5/distance: with strength 0.7
            // it is 0.105 * 1.5 = 0.1575 at distance 10, and 0.105 * 3.5 = 0.3675 at distance 2.
            // The vertical part is halved.
            double pullStrength = strength * 0.15 * (1.0 + 5.0 / distance);

            class_243 currentVel = block.method_18798();
            block.method_18800(
                currentVel.field_1352 + direction.field_1352 * pullStrength,
                currentVel.field_1351 + direction.field_1351 * pullStrength * 0.5,
                currentVel.field_1350 + direction.field_1350 * pullStrength
            );
        }
    }

    private static void pullEntities(class_3218 level, class_243 center, double progress) {
        // No entity pull happens before progress 0.2; after that the range grows from 3 to 15
        // blocks.
        if (progress < 0.2) return;

        double pullRange = RADIUS * progress;

        class_238 area = new class_238(
            center.field_1352 - pullRange, center.field_1351 - pullRange, center.field_1350 - pullRange,
            center.field_1352 + pullRange, center.field_1351 + pullRange, center.field_1350 + pullRange
        );

        List<class_1309> entities = level.method_18467(class_1309.class, area);

        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            // The box query returns a cube, but only entities strictly inside the pullRange sphere
            // and more than 1 block from the center are moved.
            if (distance < pullRange && distance > 1.0) {
                // Intensity falls off linearly with distance: at progress 0.5 the range is 7.5, so
                // distance 3 gives 0.5 * 0.6 = 0.3. That yields a pull of 0.045, scaled by 0.3
                // vertically.
                double intensity = progress * (1.0 - distance / pullRange);

                class_243 pullDirection = center.method_1020(entity.method_19538()).method_1029();
                double pullStrength = intensity * 0.15;

                class_243 currentVel = entity.method_18798();
                entity.method_18800(
                    currentVel.field_1352 + pullDirection.field_1352 * pullStrength,
                    currentVel.field_1351 + pullDirection.field_1351 * pullStrength * 0.3,
                    currentVel.field_1350 + pullDirection.field_1350 * pullStrength
                );
                entity.field_6037 = true;
            }
        }
    }

    // ==================== PHASE EXPLODE (Implosion) ====================

    /**
     * Triggers the explosion
     * @return number of blocks launched plus number of blocks destroyed
     */
    public static int triggerExplosion(class_1937 level, class_243 center) {
        // Returns 0 with no effects when method_8608() is true; otherwise the count is the number
        // of entities launched plus those created in destroyCenter.
        if (level.method_8608()) return 0;
        class_3218 serverLevel = (class_3218) level;

        // The order of steps below matters. launchAllBlocks collects its entity list before
        // destroyCenter creates new falling blocks, so those new blocks get only their own
        // velocity and are counted once.
        AdvancedExplosions.LOGGER.info("🌀💥 IMPLOSION EXPLOSION at {}", center);

        // 0. EXPLOSION SOUND (at the beginning)
        spawnExplosionSounds(serverLevel, center);

        // 1. Visual explosions
        spawnExplosionEffects(serverLevel, center);

        // 2. Blast - ALL blocks to the walls
        int launched = launchAllBlocks(serverLevel, center);

        // 3. Destroy blocks around center point
        int destroyed = destroyCenter(serverLevel, center);

        // 4. Push entities away
        pushEntitiesAway(serverLevel, center);

        // Return total: launched + destroyed
        return launched + destroyed;
    }

    /**
     * Plays three sounds back to back at the center with fixed float arguments; nothing here
     * depends on randomness.
     */
    private static void spawnExplosionSounds(class_3218 level, class_243 center) {
        // Main explosion sound - very loud!
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
            class_3417.field_15152.comp_349(), class_3419.field_15245, 8.0f, 0.6f);

        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
            class_3417.field_15152.comp_349(), class_3419.field_15245, 6.0f, 1.2f);

        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
            class_3417.field_14865, class_3419.field_15245, 5.0f, 0.8f);

    }

    /**
     * Spawns four particle batches. First come 40 at random offsets in a box 6 wide above the
     * center. Next come six rings at radii 4 to 24 with 20 * (1 + ... + 6) = 420 particles in all.
     * Then come 80 rising within 4 blocks and 50 thrown from one block above the center.
     */
    private static void spawnExplosionEffects(class_3218 level, class_243 center) {
        Random random = new Random();

        // Around center
        for (int i = 0; i < 40; i++) {
            double ox = (random.nextDouble() - 0.5) * 6;
            double oy = random.nextDouble() * 6;
            double oz = (random.nextDouble() - 0.5) * 6;

            level.method_14199(
                class_2398.field_11221,
                center.field_1352 + ox,
                center.field_1351 + oy,
                center.field_1350 + oz,
                1, 0.0, 0.0, 0.0, 0.0
            );
        }

        // Particles in rings around center (like expanding shock wave)
        for (int ring = 1; ring <= 6; ring++) {
            double ringRadius = ring * 4;
            int particles = ring * 20;

            for (int i = 0; i < particles; i++) {
                // Spaces particles evenly around each ring; ring 3 has radius 12 and 60 particles,
                // one every 6 degrees.
                double angle = (2 * Math.PI / particles) * i;
                double x = center.field_1352 + Math.cos(angle) * ringRadius;
                double z = center.field_1350 + Math.sin(angle) * ringRadius;

                // Particles moving outward
                level.method_14199(
                    class_2398.field_11204,
                    x, center.field_1351 + 1, z,
                    0,
                    Math.cos(angle) * 0.8, 0.3, Math.sin(angle) * 0.8,
                    1.0
                );
            }
        }

        // Particles rising near the center
        for (int i = 0; i < 80; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 4;

            level.method_14199(
                class_2398.field_17431,
                center.field_1352 + Math.cos(angle) * dist,
                center.field_1351,
                center.field_1350 + Math.sin(angle) * dist,
                0,
                (random.nextDouble() - 0.5) * 0.2,
                0.8,
                (random.nextDouble() - 0.5) * 0.2,
                1.0
            );
        }

        // Particles thrown upward and outward from the center
        for (int i = 0; i < 50; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double speed = 0.5 + random.nextDouble() * 1.0;

            level.method_14199(
                class_2398.field_11240,
                center.field_1352,
                center.field_1351 + 1,
                center.field_1350,
                0,
                Math.cos(angle) * speed,
                0.5 + random.nextDouble() * 1.0,
                Math.sin(angle) * speed,
                1.0
            );
        }
    }

    /**
     * Every falling block in a box reaching 30 blocks from the center on each axis gets a new
     * velocity that replaces its current one. This includes blocks still being pulled from the
     * attract phase. The method returns how many were set.
     */
    private static int launchAllBlocks(class_3218 level, class_243 center) {
        Random random = new Random();

        class_238 searchArea = new class_238(
            center.field_1352 - RADIUS * 2, center.field_1351 - RADIUS * 2, center.field_1350 - RADIUS * 2,
            center.field_1352 + RADIUS * 2, center.field_1351 + RADIUS * 2, center.field_1350 + RADIUS * 2
        );

        List<class_1540> nearbyBlocks = level.method_18467(
            class_1540.class,
            searchArea
        );

        int launched = 0;
        for (class_1540 block : nearbyBlocks) {
            // Calculate direction AWAY from center (outward to walls)
            class_243 direction = block.method_19538().method_1020(center);
            double distance = direction.method_1033();

            // Only the x and z parts of the direction are used below, so the 0.5 in the random
            // direction has no effect on the y velocity.
            if (distance < 0.5) {
                // If too close to center - throw in random direction
                double angle = random.nextDouble() * Math.PI * 2;
                direction = new class_243(Math.cos(angle), 0.5, Math.sin(angle));
            } else {
                direction = direction.method_1029();
            }

            // Moderate speed - so blocks don't fly TOO far
            double horizontalSpeed = 1.0 + random.nextDouble() * 1.5;  // 1.0-2.5 horizontally
            double verticalSpeed = 1.2 + random.nextDouble() * 1.8;  // 1.2-3.0 vertically

            // Random offset so it doesn't look too uniform
            double randX = (random.nextDouble() - 0.5) * 0.5;
            double randZ = (random.nextDouble() - 0.5) * 0.5;

            // Horizontal speed is 1.0 to 2.5 along the outward direction plus up to 0.25 of jitter
            // per axis, and y is always 1.2 to 3.0 upward.
            block.method_18800(
                direction.field_1352 * horizontalSpeed + randX,
                verticalSpeed,  // Positive y = UP first, then falls
                direction.field_1350 * horizontalSpeed + randZ
            );

            launched++;
        }

        return launched;
    }

    /**
     * Converts non-air, fluid-free, non-indestructible blocks within a sphere of radius 6 into
     * falling-block entities with random outward and upward velocity, and counts only the entities
     * actually created.
     */
    private static int destroyCenter(class_3218 level, class_243 center) {
        Random random = new Random();
        class_2338 centerPos = class_2338.method_49638(center);
        int destroyed = 0;

        // Destroy sphere of radius 6 around center point
        int smallRadius = 6;

        for (int x = -smallRadius; x <= smallRadius; x++) {
            for (int y = -smallRadius; y <= smallRadius; y++) {
                for (int z = -smallRadius; z <= smallRadius; z++) {
                    // The squared limit is 36: offset (6,0,0) and (5,3,1), whose squared length is
                    // 35, are inside, while (4,4,3), at 41, is outside.
                    if (x * x + y * y + z * z <= smallRadius * smallRadius) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = level.method_8320(pos);

                        if (!state.method_26215() && state.method_26227().method_15769() && !isIndestructible(state)) {
                            // Convert block to falling block entity
                            level.method_8650(pos, false);

                            class_1540 fallingBlock = class_1540.method_40005(level, pos, state);
                            if (fallingBlock != null) {
                                // Random direction
                                double angle = random.nextDouble() * Math.PI * 2;
                                // Horizontal speed is 0.8 to 2.0 in a random direction, and the
                                // upward speed is 1.5 to 3.5, independent of the block's position.
                                double speed = 0.8 + random.nextDouble() * 1.2;
                                double upward = 1.5 + random.nextDouble() * 2.0;

                                fallingBlock.method_18800(
                                    Math.cos(angle) * speed,
                                    upward,
                                    Math.sin(angle) * speed
                                );
                                
                                fallingBlock.field_7192 = 1;
                                fallingBlock.field_7193 = false;
                                destroyed++;
                            }
                        }
                    }
                }
            }
        }

        return destroyed;
    }

    /**
     * Adds an outward push to every class_1309 entity within 30 blocks of the center. It also
     * lifts each one, and damages those within 6 blocks.
     */
    private static void pushEntitiesAway(class_3218 level, class_243 center) {
        // Huge range - 30 blocks from center
        double pushRange = 30.0;

        class_238 area = new class_238(
            center.field_1352 - pushRange, center.field_1351 - pushRange, center.field_1350 - pushRange,
            center.field_1352 + pushRange, center.field_1351 + pushRange, center.field_1350 + pushRange
        );

        List<class_1309> entities = level.method_18467(class_1309.class, area);

        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            if (distance < pushRange && distance > 0.1) {
                // Squaring makes the push fade quickly: at distance 15 the intensity is 0.5² =
                // 0.25, giving a push of 0.75 and a lift of 0.25, while at distance 3 it is 0.81,
                // giving a push of 2.43.
                double intensity = 1.0 - (distance / pushRange);
                intensity = intensity * intensity;  // Quadratic falloff

                // Only the horizontal parts of this direction are used; the vertical change comes
                // from intensity alone, so entities below the center are still lifted.
                class_243 pushDirection = entity.method_19538().method_1020(center).method_1029();
                double pushStrength = intensity * 3.0;  // Very strong push

                entity.method_18800(
                    entity.method_18798().field_1352 + pushDirection.field_1352 * pushStrength,
                    entity.method_18798().field_1351 + intensity * 1.0,
                    entity.method_18798().field_1350 + pushDirection.field_1350 * pushStrength
                );
                entity.field_6037 = true;

                // Damage for close ones
                if (distance < 6.0) {
                    // At distance 3 the damage is 15 * 0.81 = 12.15, and at distance 6 it falls to
                    // 15 * 0.64 = 9.6.
                    entity.method_5643(level.method_48963().method_48819(null, null), (float)(15 * intensity));
                }
            }
        }
    }

    /**
     * Looks up the registry id of the state's block and checks it against INDESTRUCTIBLE. A
     * separate identity comparison with class_2246.field_9987 also returns true.
     */
    private static boolean isIndestructible(class_2680 state) {
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());

        if (INDESTRUCTIBLE.contains(blockId)) {
            return true;
        }

        if (state.method_26204() == class_2246.field_9987) {
            return true;
        }

        return false;
    }
}
