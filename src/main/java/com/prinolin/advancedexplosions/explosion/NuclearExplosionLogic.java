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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/**
 * Nuclear explosion logic (server-side).
 * Destroys blocks, launches them as falling blocks, spawns particles and applies radiation.
 */
public class NuclearExplosionLogic {
	
	/**
	 * The scan covers 61^3 = 226,981 positions, roughly 113,000 inside the sphere. Every block
	 * kept there is removed, and at most 500 are launched.
	 */
	private static final int RADIUS = 30;
    /**
     * Used only for the push radius: 15 * 6 = 90 blocks.
     */
    private static final float POWER = 15.0f;
    
    /**
     * Counts only falling blocks actually created. Blocks past the cap are still removed and can
     * still get fire.
     */
    private static final int MAX_FLYING_BLOCKS = 500; // Limit blocks spawned per explosion
    
    // Blast effect chance constants
    private static final float FIRE_CHANCE = 0.5f; // 50% chance to place fire on affected blocks
    
    // Nuclear radiation constants
    private static final int RADIATION_RADIUS = 50; // Blocks radius
    private static final int RADIATION_DURATION = 600; // 30 seconds (20 ticks per second)
    
    /**
     * Filled once in the static block and only read afterwards. Entries are "namespace:path" ids
     * matched against the registry id of each block.
     */
    private static final Set<class_2960> INDESTRUCTIBLE = new HashSet<>();
    
    static {
        // Core blocks
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:bedrock"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:barrier"));
        
        // Special command/structure blocks
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:command_block"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal_frame"));
        INDESTRUCTIBLE.add(class_2960.method_60654("minecraft:end_portal"));
    }
    
    /**
     * Triggers a nuclear explosion at the given position.
     * @return The number of flying blocks spawned
     */
    public static int triggerExplosion(class_1937 level, class_243 center) {
        // Returns 0 when method_8608() is true, before the cast to class_3218.
        if (level.method_8608()) {
            return 0;
        }
        
        class_3218 serverLevel = (class_3218) level;
        Random random = new Random();
        
        AdvancedExplosions.LOGGER.info("☢️ NUCLEAR EXPLOSION at {}", center);
        
        // Spawn nuclear sound effects
        spawnNuclearSounds(serverLevel, center);
        
        // Spawn mushroom cloud particle effects
        EffectManager.spawnMushroomCloud(serverLevel, center);
        
        // Spawn shockwave particles
        spawnNuclearShockwave(serverLevel, center);
        
        // Collect affected blocks
        List<class_2338> affectedBlocks = collectAffectedBlocks(serverLevel, center);
        
        AdvancedExplosions.LOGGER.info("Nuclear explosion affects {} blocks", affectedBlocks.size());
        
        // Shuffle blocks for random destruction order
        Collections.shuffle(affectedBlocks, random);
        
        // Convert blocks to falling blocks
        // Nuclear explosion: flying blocks + fire
        int spawned = 0;
        
        for (int i = 0; i < affectedBlocks.size(); i++) {
            class_2338 pos = affectedBlocks.get(i);
            // Read before removal so the falling block below is built from the original state.
            class_2680 state = serverLevel.method_8320(pos);
            
            // Always remove the original block
            serverLevel.method_8650(pos, false);
            
            // Place fire on a subset (50% chance) of affected blocks
            if (random.nextFloat() < FIRE_CHANCE) {
                // Fire goes above the cell only if that spot passes method_26215(). With a
                // shuffled order, the block above may not have been removed yet, so this varies
                // from run to run.
                class_2338 firePos = pos.method_10084();
                if (serverLevel.method_8320(firePos).method_26215()) {
                    serverLevel.method_8652(firePos, class_2246.field_10036.method_9564(), 3);
                }
            }
            
            // 10% chance to place fire in place of this block
            if (random.nextFloat() < 0.10f) {
                if (serverLevel.method_8320(pos).method_26215()) {
                    serverLevel.method_8652(pos, class_2246.field_10036.method_9564(), 3);
                }
            }
            
            // Spawn flying falling blocks
            if (spawned < MAX_FLYING_BLOCKS) {
                class_1540 fallingBlock = class_1540.method_40005(serverLevel, pos, state);
                // A null result is skipped without touching the cap.
                if (fallingBlock != null) {
                    class_243 blockCenter = class_243.method_24953(pos);
                    class_243 direction = blockCenter.method_1020(center);
                    
                    // Compute force based on distance for nuclear shockwave
                    double distance = direction.method_1033();
                    if (distance < 0.1) {
                        distance = 0.1;
                    }
                    direction = direction.method_1029();
                    
                    // Compute velocity with closer blocks stronger, distance falloff
                    double vel = 18.0 / Math.max(1, distance * 0.15); // Strong base velocity
                    vel = Math.min(vel, 3.5); // Upper cap
                    vel = Math.max(vel, 0.8); // Minimum speed
                    
                    // STRONG upward bias for dramatic arcs
                    double upwardForce = 1.0 + random.nextDouble() * 1.5;
                    
                    // Minimal randomness to avoid too much scatter
                    double scatterX = (random.nextDouble() - 0.5) * 0.6;
                    // Sideways scatter is at most ±0.3 on each axis.
                    double scatterZ = (random.nextDouble() - 0.5) * 0.6;
                    
                    // Apply primarily outward and upward
                    class_243 motion = new class_243(
                            direction.field_1352 * vel + scatterX,
                            upwardForce + direction.field_1351 * vel * 0.5, // Most energy goes upward
                            direction.field_1350 * vel + scatterZ);
                    fallingBlock.method_18799(motion);
                    fallingBlock.field_7192 = 1;
                    fallingBlock.field_7193 = false;
                    fallingBlock.method_6965(8.0f, 100);
                    spawned++;
                }
            }
        }
        
        // Apply nuclear radiation effects
        applyRadiation(serverLevel, center);
        
        // Push nearby entities massively (outside of flying blocks)
        pushEntities(serverLevel, center);
        
        // Returns the launched count, not the number of removed blocks.
        return spawned;
    }
    
    /**
     * Spawns nuclear explosion sound at multiple pitches for impact.
     */
    private static void spawnNuclearSounds(class_3218 level, class_243 center) {
        // Deep boom (very loud)
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(), class_3419.field_15245,
                15.0f, 0.3f); // Very low pitch for deep rumble
        
        // Medium boom
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(), class_3419.field_15245,
                12.0f, 0.5f); // Mid pitch
        
        // Higher crack
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(), class_3419.field_15245,
                10.0f, 0.7f); // Slightly higher pitch
        
        // Additional low layer
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14865, class_3419.field_15245,
                10.0f, 0.3f); // Low rumble
        
        // Higher layer
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14865, class_3419.field_15245,
                8.0f, 0.5f);
    }
    
    /**
     * Spawns expanding nuclear shockwave particles.
     */
    private static void spawnNuclearShockwave(class_3218 level, class_243 center) {
        // Expanding shockwave rings
        for (int wave = 0; wave < 10; wave++) {
            double radius = 3.0 * (wave + 1);
            // Rings run from 3 to 30 blocks with 75 to 750 points: 4,125 ground points plus 1,375
            // extras. Ring height rises 0.3 per wave, up to 2.7.
            int particlesPerWave = (int) (radius * 25);
            
            for (int i = 0; i < particlesPerWave; i++) {
                double angle = (Math.PI * 2 / particlesPerWave) * i;
                double x = center.field_1352 + Math.cos(angle) * radius;
                double z = center.field_1350 + Math.sin(angle) * radius;
                
                // Ground shockwave
                level.method_14199(class_2398.field_11204,
                        x, center.field_1351 + (wave * 0.3), z,
                        2, Math.cos(angle) * 1.2, 0.1, Math.sin(angle) * 1.2, 0.05);
                
                // Add extra effects on every third point
                if (i % 3 == 0) {
                    level.method_14199(class_2398.field_11236,
                            x, center.field_1351 + 1, z,
                            1, 0, 0, 0, 0);
                }
            }
        }
    }
    
    /**
     * Applies nuclear radiation effects to entities in range.
     * Radiation decreases with distance from center.
     */
    private static void applyRadiation(class_3218 level, class_243 center) {
        // Runs before pushEntities, so distances are measured before any push velocity is added.
        class_238 area = new class_238(
                center.field_1352 - RADIATION_RADIUS, center.field_1351 - RADIATION_RADIUS, center.field_1350 - RADIATION_RADIUS,
                center.field_1352 + RADIATION_RADIUS, center.field_1351 + RADIATION_RADIUS, center.field_1350 + RADIATION_RADIUS
        );
        
        List<class_1309> entities = level.method_18467(class_1309.class, area);
        
        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            if (distance < RADIATION_RADIUS) {
                // Intensity decreases with distance (1.0 at center, 0.0 at edge)
                double intensity = 1.0 - (distance / RADIATION_RADIUS);
                
                // Scale duration and amplifier by intensity
                int duration = (int) (RADIATION_DURATION * intensity);
                // The cast truncates, so amplifier 2 occurs only at distance 0. Below 25 blocks it
                // is 1, otherwise 0. At 25 blocks the duration is 300 ticks, and near 50 blocks it
                // truncates to 0.
                int amplifier = (int) (intensity * 2); // Amplifier 0-2 based on proximity
                
                // Apply nuclear radiation effects
                entity.method_6092(new class_1293(class_1294.field_5920, duration, amplifier, false, true));
                entity.method_6092(new class_1293(class_1294.field_5911, duration, amplifier, false, true));
                entity.method_6092(new class_1293(class_1294.field_5903, duration, amplifier, false, true));
            }
        }
    }
    
    /**
     * Pushes entities away massively with upward launch, scaled by distance (but very strong).
     */
    private static void pushEntities(class_3218 level, class_243 center) {
        // Larger radius for massive effect
        double pushRadius = POWER * 6.0;
        
        class_238 area = new class_238(
                center.field_1352 - pushRadius, center.field_1351 - pushRadius, center.field_1350 - pushRadius,
                center.field_1352 + pushRadius, center.field_1351 + pushRadius, center.field_1350 + pushRadius
        );
        
        List<class_1309> entities = level.method_18467(class_1309.class, area);
        
        for (class_1309 entity : entities) {
            double distance = entity.method_19538().method_1022(center);
            // Excluding distances of 0.1 and less keeps the center out of the direction
            // normalization below.
            if (distance < pushRadius && distance > 0.1) {
                // Compute exposure factor: closer = more exposed, distance falloff
                double exposure = 1.0 - (distance / pushRadius);
                // Squaring steepens the falloff: at 45 of 90 blocks the exposure is 0.25, giving
                // push 1.0 and lift 0.25.
                exposure = exposure * exposure; // Square for stronger near effect
                
                // Direction from center
                class_243 direction = entity.method_19538().method_1020(center).method_1029();
                
                // Strong push velocity
                double pushStrength = exposure * 4.0;
                
                // Apply high upward velocity for launch effect
                class_243 velocity = entity.method_18798();
                entity.method_18800(
                        velocity.field_1352 + direction.field_1352 * pushStrength,
                        velocity.field_1351 + 1.0 * exposure, // Strong upward boost
                        velocity.field_1350 + direction.field_1350 * pushStrength
                );
                entity.field_6037 = true;
                
                // Apply damage for entities within the blast radius
                if (distance < RADIUS) {
                    // Only within 30 blocks. At 30 blocks the exposure is (2/3)^2 ≈ 0.444, so
                    // damage is about 13.3 and fire about 88 ticks.
                    float damage = (float) (RADIUS * exposure);
                    entity.method_5643(level.method_48963().method_48819(null, null), damage);
                    
                    // Set on fire individually based on exposure at that location
                    int fireTime = (int) (200 * exposure); // 0-10 seconds based on exposure
                    // Replaces the current value rather than adding to it, so a longer burn
                    // already on the entity is cut short.
                    entity.method_20803(fireTime);
                }
            }
        }
    }
    
    /**
     * Collects blocks affected by the nuclear explosion (spherical radius).
     */
    private static List<class_2338> collectAffectedBlocks(class_3218 level, class_243 center) {
        // Returned mutable, because the caller shuffles it in place.
        List<class_2338> result = new ArrayList<>();
        class_2338 centerPos = class_2338.method_49638(center);
        
        int radiusSq = RADIUS * RADIUS;
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    if (x * x + y * y + z * z <= radiusSq) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = level.method_8320(pos);
                        
                        // Skip air, fluids, and indestructible blocks
                        if (!state.method_26215() && state.method_26227().method_15769() && !isIndestructible(state)) {
                            result.add(pos);
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    private static boolean isIndestructible(class_2680 state) {
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        // The class_2246.field_9987 block is excluded by direct comparison even though it is not
        // in INDESTRUCTIBLE.
        return INDESTRUCTIBLE.contains(blockId) || state.method_26204() == class_2246.field_9987;
    }
}
