/*
 * Carves a sphere of blocks out of a server world and flings a random share of them as
 * falling-block entities. It also plays sounds, emits particles, scatters fire and pushes nearby
 * players. triggerExplosion runs the steps in order: effects first, then collectAffectedBlocks
 * gathers non-air, fluid-free, breakable positions. A shuffled pass then removes every collected
 * block and spawns up to 150 flying ones, and pushNearbyPlayers finishes over twice the radius.
 * Each helper makes its own Random, so the only state shared between calls is the fixed set of
 * indestructible block ids.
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

public class AdvancedExplosionLogic {
    
    /**
     * Registry ids that isIndestructible refuses to break. The set is filled once when the class
     * loads and is only read afterwards.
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
     * Returns the number of falling blocks spawned, not the number removed: every collected block
     * is removed even after the 150 cap stops spawning. radius sets the cube that is scanned and
     * the particle counts, while power drives the flash count and block speed. Example: radius 8
     * scans 17x17x17 offsets and keeps those whose squared length is at most 64.
     */
    public static int triggerExplosion(class_1937 level, class_243 center, int radius, float power) {
        // A client-side world does nothing and returns 0. Past this check the world is treated as
        // a server world, which the cast below relies on.
        if (level.method_8608()) {
            return 0;
        }
        
        class_3218 serverLevel = (class_3218) level;
        Random random = new Random();
        
        AdvancedExplosions.LOGGER.info("Triggering explosion at {} with radius {} and power {}", center, radius, power);
        
        // Spawn explosion visuals and sounds
        spawnExplosionEffects(serverLevel, center, radius, power);
        
        // Get all blocks within radius
        List<class_2338> affectedBlocks = collectAffectedBlocks(serverLevel, center, radius);
        
        // Effects have already played by this point. An explosion in open air still shows and
        // sounds, but it removes nothing, pushes no one and returns 0.
        if (affectedBlocks.isEmpty()) {
            return 0;
        }
        
        AdvancedExplosions.LOGGER.info("Found {} blocks to explode", affectedBlocks.size());
        
        // Limit number of flying blocks
        int maxEntities = Math.min(affectedBlocks.size(), 150);
        
        // Shuffle blocks so the flying ones are picked at random
        Collections.shuffle(affectedBlocks, random);
        
        int spawned = 0;
        for (int i = 0; i < affectedBlocks.size(); i++) {
            class_2338 pos = affectedBlocks.get(i);
            // The state is read before removal because the falling entity below is built from it;
            // read after removal, it would no longer be the original block.
            class_2680 state = serverLevel.method_8320(pos);
            
            // Remove block from world
            serverLevel.method_8650(pos, false);
            
            // Chance for fire on the block above
            if (random.nextFloat() < 0.1f) {
                class_2338 firePos = pos.method_10084();
                // Fire goes only into air directly above, so a solid or fluid neighbour above
                // blocks it.
                if (serverLevel.method_8320(firePos).method_26215()) {
                    serverLevel.method_8652(firePos, class_2246.field_10036.method_9564(), 3);
                }
            }
            
            // Spawn flying block entity for some blocks
            if (spawned < maxEntities) {
                // Because the list was shuffled, the slots up to the cap go to random positions
                // across the sphere. spawned counts only non-null results, so a null here lets a
                // later block take the slot.
                class_1540 fallingBlock = class_1540.method_40005(serverLevel, pos, state);
                if (fallingBlock != null) {
                    // Calculate explosion physics
                    class_243 blockCenter = class_243.method_24953(pos);
                    class_243 direction = blockCenter.method_1020(center);
                    double distance = direction.method_1033();
                    
                    if (distance < 0.1) {
                        distance = 0.1;
                    }
                    
                    direction = direction.method_1029();
                    
                    // Calculate velocity based on distance and power
                    double speed = (power * 0.8) / Math.max(1.0, distance * 0.25);
                    // Speed is power*0.8 divided by max(1, distance/4), then clamped to 0.3..1.8.
                    // With power 4, distance 5 gives 3.2/1.25 = 2.56, capped to 1.8. Distance 20
                    // gives 3.2/5 = 0.64, and any distance under 4 divides by 1.
                    speed = Math.min(speed, 1.8);
                    speed = Math.max(speed, 0.3);
                    
                    // Add upward component
                    double upward = 0.5 + random.nextDouble() * 0.6;
                    
                    // Add slight randomness
                    double randX = (random.nextDouble() - 0.5) * 0.4;
                    double randZ = (random.nextDouble() - 0.5) * 0.4;
                    
                    // Horizontal parts get the full speed plus up to ±0.2 jitter. The vertical
                    // part is a 0.5 to 1.1 lift plus only 30% of the directional speed, so even
                    // blocks below the centre usually start upward.
                    class_243 velocity = new class_243(
                        direction.field_1352 * speed + randX,
                        upward + direction.field_1351 * speed * 0.3,
                        direction.field_1350 * speed + randZ
                    );
                    
                    fallingBlock.method_18799(velocity);
                    fallingBlock.field_7192 = 1;
                    fallingBlock.field_7193 = false;
                    fallingBlock.method_6965(2.0f, 40);
                    
                    spawned++;
                }
            }
        }
        
        // Push nearby players away from the blast
        pushNearbyPlayers(serverLevel, center, radius * 2);
        
        AdvancedExplosions.LOGGER.info("Spawned {} flying blocks", spawned);
        return spawned;
    }
    
    /**
     * Fixed defaults of radius 8 and power 4.
     */
    public static int triggerExplosion(class_1937 level, class_243 center) {
        return triggerExplosion(level, center, 8, 4.0f);
    }
    
    /**
     * Plays two sounds and emits every particle layer around the centre; nothing here touches
     * blocks or entities. Counts scale with the inputs. With radius 8 and power 4 it makes 60
     * flash, 80 flame, 120 smoke, 40 rising-smoke, 64 debris and 48 scattered calls, plus the
     * shockwave.
     */
    private static void spawnExplosionEffects(class_3218 level, class_243 center, int radius, float power) {
        Random random = new Random();
        
        // ===== EXPLOSION SOUND =====
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(), 
                class_3419.field_15245,
                6.0f,
                0.8f + random.nextFloat() * 0.2f);
        
        // Add secondary sound layer
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14865,
                class_3419.field_15245,
                3.0f,
                0.5f);
        
        // ===== FLASH EFFECT =====
        int flashParticles = (int)(power * 15);
        // Flash particles sit in a 2x2x2 cube around the centre with zero spread and speed. The
        // int cast truncates, so a power below 1/15 yields none.
        for (int i = 0; i < flashParticles; i++) {
            double offsetX = (random.nextDouble() - 0.5) * 2.0;
            double offsetY = (random.nextDouble() - 0.5) * 2.0;
            double offsetZ = (random.nextDouble() - 0.5) * 2.0;
            
            level.method_14199(class_2398.field_11221,
                center.field_1352 + offsetX, center.field_1351 + offsetY, center.field_1350 + offsetZ,
                1, 0, 0, 0, 0);
        }
        
        // ===== SHOCKWAVE RING (expanding ring effects) =====
        spawnShockwave(level, center, radius);
        
        // ===== FIRE BURST =====
        int flameCount = radius * 10;
        for (int i = 0; i < flameCount; i++) {
            // A random angle and a distance up to half the radius fill a disc rather than a ring.
            // Height is 0 to 3 above the centre.
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * radius * 0.5;
            double offsetX = Math.cos(angle) * dist;
            double offsetY = random.nextDouble() * 3.0;
            double offsetZ = Math.sin(angle) * dist;
            
            level.method_14199(class_2398.field_11240,
                center.field_1352 + offsetX, center.field_1351 + offsetY, center.field_1350 + offsetZ,
                1, 0.1, 0.2, 0.1, 0.05);
        }
        
        // ===== SMOKE CLOUD =====
        int smokeCount = radius * 15;
        for (int i = 0; i < smokeCount; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Smoke spreads over the full radius and rises up to 4 above the centre, wider and
            // higher than the flames.
            double dist = random.nextDouble() * radius;
            double offsetX = Math.cos(angle) * dist;
            double offsetY = random.nextDouble() * 4.0;
            double offsetZ = Math.sin(angle) * dist;
            
            level.method_14199(class_2398.field_17430,
                center.field_1352 + offsetX, center.field_1351 + offsetY, center.field_1350 + offsetZ,
                1, 0.1, 0.3, 0.1, 0.02);
        }
        
        // ===== RISING SMOKE =====
        for (int i = 0; i < radius * 5; i++) {
            // Rising smoke uses a square area of ±radius/4 on x and z, reaching up to 6 blocks
            // high.
            double offsetX = (random.nextDouble() - 0.5) * radius * 0.5;
            double offsetY = random.nextDouble() * 6.0;
            double offsetZ = (random.nextDouble() - 0.5) * radius * 0.5;
            level.method_14199(class_2398.field_11237,
                center.field_1352 + offsetX, center.field_1351 + offsetY, center.field_1350 + offsetZ,
                1, 0.05, 0.2, 0.05, 0.01);
        }
        
        // ===== GROUND IMPACT (dust and debris) =====
        int debrisCount = radius * 8;
        for (int i = 0; i < debrisCount; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * radius * 0.3;
            double offsetX = Math.cos(angle) * dist;
            double offsetZ = Math.sin(angle) * dist;
            // Debris starts half a block above the centre within 30% of the radius. Its x, z and y
            // arguments follow its own angle outward, but x and z draw separate random factors, so
            // the pair drifts off the exact radial line.
            double velX = Math.cos(angle) * (0.3 + random.nextDouble() * 0.5);
            double velY = 0.3 + random.nextDouble() * 0.5;
            double velZ = Math.sin(angle) * (0.3 + random.nextDouble() * 0.5);
            
            level.method_14199(class_2398.field_11239,
                center.field_1352 + offsetX, center.field_1351 + 0.5, center.field_1350 + offsetZ,
                1, velX, velY, velZ, 0.1);
        }
        
        // ===== SCATTERED PARTICLES NEAR THE GROUND =====
        for (int i = 0; i < radius * 6; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Scattered particles cover the whole radius at heights 0 to 2, with two per call.
            double dist = random.nextDouble() * radius;
            double offsetX = Math.cos(angle) * dist;
            double offsetZ = Math.sin(angle) * dist;
            
            level.method_14199(class_2398.field_11203,
                center.field_1352 + offsetX, center.field_1351 + random.nextDouble() * 2.0, center.field_1350 + offsetZ,
                2, 0.2, 0.1, 0.2, 0.05);
        }
    }
    
    /**
     * Three concentric rings sit at 0.3, 0.6 and 0.9 of the radius, each raised 0.5 above the
     * last. A flame ring follows at 0.8 of the radius at centre height. Points are evenly spaced,
     * about 8 per block of ring radius. Radius 8 gives ring radii 2.4, 4.8 and 7.2 with 19, 38 and
     * 57 points, and a 96-point flame ring.
     */
    private static void spawnShockwave(class_3218 level, class_243 center, int radius) {
        // Create expanding rings of particles to simulate shockwave
        for (int ring = 0; ring < 3; ring++) {
            double ringRadius = radius * 0.3 * (ring + 1);
            int particlesInRing = (int)(ringRadius * 8);
            
            for (int i = 0; i < particlesInRing; i++) {
                double angle = (Math.PI * 2 / particlesInRing) * i;
                double x = center.field_1352 + Math.cos(angle) * ringRadius;
                double y = center.field_1351 + ring * 0.5;
                double z = center.field_1350 + Math.sin(angle) * ringRadius;
                
                // Particles move outward from the center
                double velX = Math.cos(angle) * 0.5;
                double velZ = Math.sin(angle) * 0.5;
                
                level.method_14199(class_2398.field_11204,
                    x, y, z,
                    1, velX, 0.1, velZ, 0.1);
            }
        }
        
        // Fire ring around the shockwave
        int fireRingParticles = radius * 12;
        for (int i = 0; i < fireRingParticles; i++) {
            double angle = (Math.PI * 2 / fireRingParticles) * i;
            double dist = radius * 0.8;
            double x = center.field_1352 + Math.cos(angle) * dist;
            double z = center.field_1350 + Math.sin(angle) * dist;
            
            level.method_14199(class_2398.field_11240,
                x, center.field_1351, z,
                1, 
                Math.cos(angle) * 0.3, 0.2, Math.sin(angle) * 0.3, 0.05);
        }
    }
    
    /**
     * Adds to each player's current velocity instead of replacing it. intensity falls linearly
     * from 1 at the centre to 0 at range. The sideways push is half of it, away from the centre,
     * and the lift is 0.2 times it. Example: range 16 and a player 4 away give intensity 0.75,
     * push 0.375 and lift 0.15. Only x and z of the unit direction are used, so a player straight
     * above gets almost no sideways push.
     */
    private static void pushNearbyPlayers(class_3218 level, class_243 center, double range) {
        for (class_3222 player : level.method_18456()) {
            double distance = player.method_19538().method_1022(center);
            if (distance < range) {
                // Push the player away, stronger when closer
                double intensity = 1.0 - (distance / range);
                class_243 pushDirection = player.method_19538().method_1020(center).method_1029();
                double pushStrength = intensity * 0.5;
                class_243 currentVelocity = player.method_18798();
                player.method_18800(
                    currentVelocity.field_1352 + pushDirection.field_1352 * pushStrength,
                    currentVelocity.field_1351 + 0.2 * intensity,
                    currentVelocity.field_1350 + pushDirection.field_1350 * pushStrength
                );
                // Flags the velocity as changed so the new value is synced to the player.
                player.field_6037 = true;
            }
        }
    }
    
    /**
     * Scans every offset in the cube from -radius to radius around the floored centre and keeps
     * those inside the sphere. Air, indestructible blocks and blocks holding any fluid are
     * skipped. Order is ascending x, then y, then z, and the caller shuffles afterwards.
     */
    private static List<class_2338> collectAffectedBlocks(class_3218 level, class_243 center, int radius) {
        List<class_2338> result = new ArrayList<>();
        class_2338 centerPos = class_2338.method_49638(center);
        int radiusSq = radius * radius;
        
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x*x + y*y + z*z <= radiusSq) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = level.method_8320(pos);
                        
                        if (state.method_26215()) continue;
                        // Any block with a non-empty fluid state, waterlogged ones included, stays
                        // in place.
                        if (!state.method_26227().method_15769()) continue;
                        if (isIndestructible(state)) continue;
                        
                        result.add(pos);
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * True if the block's registry id is in the set, or if the block matches one specific block
     * checked by identity.
     */
    private static boolean isIndestructible(class_2680 state) {
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        if (INDESTRUCTIBLE.contains(blockId)) return true;
        if (state.method_26204() == class_2246.field_9987) return true;
        return false;
    }
}
