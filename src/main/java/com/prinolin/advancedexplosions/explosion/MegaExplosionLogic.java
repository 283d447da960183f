/*
 * Runs a one-shot blast around a point and returns how many class_1540 entities it launched.
 * triggerExplosion stops with 0 when world.method_8608() is true. Otherwise it casts the world to
 * class_3218 and spawns sound and particle bursts. It then gathers block positions inside a sphere
 * of RADIUS, shuffles them, and for each one calls method_8650, may place a block above it, and
 * launches a class_1540 until MAX_FLYING_BLOCKS is reached. Players are pushed last. The only
 * shared state is the static constants and the INDESTRUCTIBLE id set filled once by the static
 * initializer, and each call makes its own Random.
 */
package com.prinolin.advancedexplosions.explosion;

import com.prinolin.advancedexplosions.AdvancedExplosions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public class MegaExplosionLogic {

    /**
     * Sphere radius in blocks for block collection. It also scales particle ring distances and the
     * player push range (2.5 × 15 = 37.5).
     */
    private static final int RADIUS = 15;
    private static final float POWER = 8.0f;
    /**
     * Caps the launched entities per call. Positions past the cap still get method_8650 and the
     * fire roll; they are just not launched.
     */
    private static final int MAX_FLYING_BLOCKS = 300;
    /**
     * Chance per position (25%) of trying to place class_2246.field_10036 one block above it.
     */
    private static final float FIRE_CHANCE = 0.25f;

    // Простой список неразрушаемых блоков (без тегов)
    private static final Set<class_2960> INDESTRUCTIBLE = new HashSet<>();

    static {
        // Добавляем стандартные неразрушаемые блоки
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:bedrock"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:barrier"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:command_block"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal_frame"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal"));
    }

    /**
     * Effects are spawned before any block is read. The whole position list is built before any
     * position changes, so removals inside the loop can't change which positions are chosen.
     */
    public static int triggerExplosion(class_1937 world, class_243 center) {
        // Only worlds for which method_8608() is false reach the class_3218 cast below.
        if (world.method_8608()) return 0;

        class_3218 serverWorld = (class_3218) world;
        Random random = new Random();

        AdvancedExplosions.LOGGER.info("MEGA EXPLOSION at {}", center);

        spawnShockwaveEffect(serverWorld, center);
        spawnMegaExplosionEffects(serverWorld, center);

        List<class_2338> affectedBlocks = collectAffectedBlocks(serverWorld, center);

        AdvancedExplosions.LOGGER.info("Mega explosion affects {} blocks", affectedBlocks.size());

        // Scanning runs from the lowest x, y, z corner. Without the shuffle, the MAX_FLYING_BLOCKS
        // launched entities would all come from that corner instead of the whole sphere.
        Collections.shuffle(affectedBlocks, random);

        int spawned = 0;
        for (int i = 0; i < affectedBlocks.size(); i++) {
            class_2338 pos = affectedBlocks.get(i);
            // The state is captured before method_8650, so the launched entity is built from the
            // block as it was.
            class_2680 state = serverWorld.method_8320(pos);

            serverWorld.method_8650(pos, false);

            if (random.nextFloat() < FIRE_CHANCE) {
                class_2338 firePos = pos.method_10084();
                // The block goes above only where method_26215 holds there, so whatever is already
                // above is left alone; flag 3 is passed to method_8652.
                if (serverWorld.method_8320(firePos).method_26215()) {
                    serverWorld.method_8652(firePos, class_2246.field_10036.method_9564(), 3);
                }
            }

            if (spawned < MAX_FLYING_BLOCKS) {
                class_1540 fallingBlock = class_1540.method_40005(serverWorld, pos, state);

                // method_40005 can yield null. Only non-null results are launched and counted in
                // spawned.
                if (fallingBlock != null) {
                    class_243 blockCenter = class_243.method_24953(pos);
                    class_243 direction = blockCenter.method_1020(center);
                    double distance = direction.method_1033();

                    // Keeps the length away from zero when a block center sits on the blast
                    // center.
                    if (distance < 0.1) distance = 0.1;
                    direction = direction.method_1029();

                    // Speed falls off with distance and is then clamped to [0.5, 2.5]. At 15
                    // blocks it is 8 / 3 ≈ 2.67, clamped to 2.5. It only drops below 2.5 beyond 16
                    // blocks (8 / 3.2), which is farther than any gathered position gets.
                    double speed = 8.0 / Math.max(1, distance * 0.2);
                    speed = Math.min(speed, 2.5);
                    speed = Math.max(speed, 0.5);

                    // Lift is a random 0.7–1.5 plus 40% of the outward vertical part, so blocks
                    // below the center still tend to rise. Horizontal jitter is ±0.25.
                    double upward = 0.7 + random.nextDouble() * 0.8;
                    double randX = (random.nextDouble() - 0.5) * 0.5;
                    double randZ = (random.nextDouble() - 0.5) * 0.5;

                    class_243 velocity = new class_243(
                            direction.field_1352 * speed + randX,
                            upward + direction.field_1351 * speed * 0.4,
                            direction.field_1350 * speed + randZ
                    );

                    fallingBlock.method_18799(velocity);
                    fallingBlock.field_7192 = 1;
                    fallingBlock.field_7193 = false;
                    fallingBlock.method_6965(4.0f, 60);
                    spawned++;
                }
            }
        }

        pushNearbyPlayers(serverWorld, center);
        return spawned;
    }

    /**
     * Five rings at radii 3, 6, 9, 12 and 15, with 16 points per block of radius (48 up to 240).
     * Every fourth point adds a field_11236 particle. Then come a 300-point ring at 13.5 blocks
     * and 225 field_17430 particles scattered between 7.5 and 15 blocks.
     */
    private static void spawnShockwaveEffect(class_3218 world, class_243 center) {
        Random random = new Random();
        for (int wave = 0; wave < 5; wave++) {
            double waveRadius = 3.0 * (wave + 1);
            int particlesInWave = (int) (waveRadius * 16);
            for (int i = 0; i < particlesInWave; i++) {
                double angle = (2 * Math.PI / particlesInWave) * i;
                double x = center.field_1352 + Math.cos(angle) * waveRadius;
                double z = center.field_1350 + Math.sin(angle) * waveRadius;
                double velX = Math.cos(angle) * 0.8;
                double velZ = Math.sin(angle) * 0.8;
                world.method_14199(class_2398.field_11204, x, center.field_1351 + 0.5, z, 2, velX, 0.1, velZ, 0.05);
                if (i % 4 == 0) {
                    world.method_14199(class_2398.field_11236, x, center.field_1351 + 0.5, z, 1, 0, 0, 0, 0);
                }
            }
        }
        int fireRing = 300;
        for (int i = 0; i < fireRing; i++) {
            double angle = (2 * Math.PI / fireRing) * i;
            double dist = RADIUS * 0.9;
            double x = center.field_1352 + Math.cos(angle) * dist;
            double z = center.field_1350 + Math.sin(angle) * dist;
            world.method_14199(class_2398.field_11240, x, center.field_1351, z, 1, Math.cos(angle) * 0.5, 0.3, Math.sin(angle) * 0.5, 0.1);
        }
        for (int i = 0; i < 225; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = RADIUS * (0.5 + random.nextDouble() * 0.5);
            double x = center.field_1352 + Math.cos(angle) * dist;
            double z = center.field_1350 + Math.sin(angle) * dist;
            world.method_14199(class_2398.field_17430, x, center.field_1351, z, 1, Math.cos(angle) * 0.3, 0.1, Math.sin(angle) * 0.3, 0.02);
        }
    }

    /**
     * Plays three sounds at the center (volumes 10, 8, 6; pitches 0.6, 0.4, 0.5), then spawns
     * particle groups. These are 30 particles in a 4-block cube centered 2 above, and a 15-layer
     * column whose count drops from 20 to 6 while its spread shrinks from 4 to 1.2 blocks. Then
     * come 200 particles within RADIUS up to 10 high, 100 thrown from within 3 blocks, and 150
     * bursts of 3 within RADIUS.
     */
    private static void spawnMegaExplosionEffects(class_3218 world, class_243 center) {
        Random random = new Random();
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15245, 10.0f, 0.6f);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_14865, class_3419.field_15245, 8.0f, 0.4f);
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15245, 6.0f, 0.5f);
        for (int i = 0; i < 30; i++) {
            double offsetX = (random.nextDouble() - 0.5) * 4;
            double offsetY = (random.nextDouble() - 0.5) * 4;
            double offsetZ = (random.nextDouble() - 0.5) * 4;
            world.method_14199(class_2398.field_11221, center.field_1352 + offsetX, center.field_1351 + offsetY + 2, center.field_1350 + offsetZ, 1, 0, 0, 0, 0);
        }
        for (int y = 0; y < 15; y++) {
            int flamesAtHeight = 20 - y;
            for (int i = 0; i < flamesAtHeight; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                double dist = random.nextDouble() * (4 - y * 0.2);
                world.method_14199(class_2398.field_11240, center.field_1352 + Math.cos(angle) * dist, center.field_1351 + y, center.field_1350 + Math.sin(angle) * dist, 1, 0, 0.3, 0, 0.1);
            }
        }
        for (int i = 0; i < 200; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * RADIUS;
            double height = random.nextDouble() * 10;
            world.method_14199(class_2398.field_17431, center.field_1352 + Math.cos(angle) * dist, center.field_1351 + height, center.field_1350 + Math.sin(angle) * dist, 1, 0, 0.2, 0, 0.01);
        }
        for (int i = 0; i < 100; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * 3;
            double velX = Math.cos(angle) * (0.5 + random.nextDouble());
            double velY = 0.5 + random.nextDouble();
            double velZ = Math.sin(angle) * (0.5 + random.nextDouble());
            world.method_14199(class_2398.field_11239, center.field_1352 + Math.cos(angle) * dist, center.field_1351 + 1, center.field_1350 + Math.sin(angle) * dist, 1, velX, velY, velZ, 0.2);
        }
        for (int i = 0; i < 150; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * RADIUS;
            world.method_14199(class_2398.field_11203, center.field_1352 + Math.cos(angle) * dist, center.field_1351 + random.nextDouble() * 3, center.field_1350 + Math.sin(angle) * dist, 3, 0.3, 0.1, 0.3, 0.1);
        }
    }

    /**
     * Every player from method_18456 within 37.5 blocks gets velocity added with quadratic
     * falloff. At 10 blocks the intensity is (1 − 10/37.5)² ≈ 0.54, giving a horizontal push of
     * 0.81 and a vertical push of 0.27.
     */
    private static void pushNearbyPlayers(class_3218 world, class_243 center) {
        double range = RADIUS * 2.5;
        for (class_3222 player : world.method_18456()) {
            double distance = player.method_19538().method_1022(center);
            if (distance < range) {
                double intensity = 1.0 - (distance / range);
                intensity = intensity * intensity;
                class_243 pushDirection = player.method_19538().method_1020(center).method_1029();
                double pushStrength = intensity * 1.5;
                class_243 currentVelocity = player.method_18798();
                player.method_18800(currentVelocity.field_1352 + pushDirection.field_1352 * pushStrength, currentVelocity.field_1351 + 0.5 * intensity, currentVelocity.field_1350 + pushDirection.field_1350 * pushStrength);
                player.field_6037 = true;
                // Damage applies only inside RADIUS and scales with the same intensity. At 10
                // blocks it is 10 × 0.54 ≈ 5.4; at 14 blocks it is (1 − 14/37.5)² × 10 ≈ 3.9.
                if (distance < RADIUS) {
                    float damage = (float) (10 * intensity);
                    player.method_5643(world.method_48963().method_48819(null, null), damage);
                }
            }
        }
    }

    /**
     * Scans the 31×31×31 cube around class_2338.method_49638(center), reading method_8320 only
     * where x² + y² + z² ≤ 225. A position is kept when method_26215 is false, its method_26227
     * passes method_15769, and isIndestructible is false. Results come out in ascending x, then y,
     * then z order.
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
                        // Пропускаем воздух, блоки с жидкостью и неразрушаемые
                        if (!state.method_26215() &&
                                state.method_26227().method_15769() &&
                                !isIndestructible(state)) {
                            result.add(pos);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The block's id is looked up through class_7923.field_41175 and checked against the set, and
     * the block is also compared directly with class_2246.field_9987.
     */
    private static boolean isIndestructible(class_2680 state) {
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        if (INDESTRUCTIBLE.contains(blockId)) return true;
        if (state.method_26204() == class_2246.field_9987) return true;
        return false;
    }
}
