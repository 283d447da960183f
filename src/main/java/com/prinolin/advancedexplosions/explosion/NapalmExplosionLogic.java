/*
 * Runs a one-shot napalm blast in a level. triggerExplosion returns 0 when method_8608 is true;
 * otherwise it plays four sounds, sends several particle patterns, rewrites blocks in a sphere of
 * RADIUS around the center, and then burns, damages and pushes living entities inside that sphere.
 * Block and entity effects both scale with an intensity of 1 - distance/RADIUS, so the center gets
 * the most. Each field_10164 block placed near the center is queued in the static
 * pendingLavaRemovals list with a due time. A handler registered once in the static initializer
 * checks that list at the end of every server tick and clears each due position if it still holds
 * that block.
 */
package com.prinolin.advancedexplosions.explosion;

import com.prinolin.advancedexplosions.AdvancedExplosions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Napalm explosion logic - single burst explosion with heavy fire (server-side).
 * One-shot burst that sets everything nearby on fire.
 */
public class NapalmExplosionLogic {
    
    /**
     * Shared by the block sphere, the entity filter and two particle loops. The block loop visits
     * every offset from -12 to 12 on each axis, which is 25 * 25 * 25 = 15625 reads per blast, so
     * raising this grows the work with its cube.
     */
    private static final int RADIUS = 12; // Detonation radius
    private static final float FIRE_CHANCE = 0.8f; // 80% chance of fire
    private static final float LAVA_CHANCE = 0.15f; // 15% chance of lava
    
    /**
     * Lava placed by the blasts, each taken away at END_SERVER_TICK once its level reaches the
     * given time.
     */
    private static final List<LavaRemoval> pendingLavaRemovals = new ArrayList<>();
    
    /**
     * Holds the level with each entry, so one list can serve several levels. time is an absolute
     * value of that level's method_8510 at which the entry becomes due.
     */
    private record LavaRemoval(class_3218 level, class_2338 pos, long time) {
    }
    
    static {
        // Registered when the class is first initialized, so the handler exists before
        // scheduleLavaRemoval can add anything. In removeIf, returning true drops an entry and
        // returning false keeps it for a later tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> pendingLavaRemovals.removeIf(removal -> {
            // Entries not yet due are kept. For example, an entry scheduled at time 1000 with
            // delay 200 is kept through time 1199 and handled at the first tick end where the time
            // is 1200 or more.
            if (removal.level().method_8510() < removal.time()) {
                return false;
            }
            // Only lava still standing there is taken away.
            if (removal.level().method_8320(removal.pos()).method_27852(class_2246.field_10164)) {
                removal.level().method_8652(removal.pos(), class_2246.field_10124.method_9564(), 3);
            }
            // A due entry is dropped whether or not the block was replaced, so each queued
            // position is checked only once.
            return true;
        }));
    }
    
    /**
     * Triggers an instantaneous napalm explosion at the given position.
     * One blast that sets everything ablaze.
     */
    public static int triggerExplosion(class_1937 level, class_243 center) {
        // Returns 0 with no sound, particle, block or entity change when method_8608 is true.
        if (level.method_8608()) {
            return 0;
        }
        
        // The cast assumes any level passing that check is a class_3218; any other type throws
        // ClassCastException here.
        class_3218 serverLevel = (class_3218) level;
        // One Random drives all block rolls of this call, while particle placement uses a separate
        // Random inside spawnNapalmEffects.
        Random random = new Random();
        
        AdvancedExplosions.LOGGER.info("🔥 NAPALM EXPLOSION at {}", center);
        
        // Spawn fiery sound effects
        spawnNapalmSounds(serverLevel, center);
        
        // Spawn fire particle effects
        spawnNapalmEffects(serverLevel, center);
        
        // Instantly burn everything in radius
        int burned = burnEverything(serverLevel, center, random);
        
        // Damage and ignite entities
        burnEntities(serverLevel, center);
        
        // Only block writes are counted; entities hit by burnEntities do not add to the result.
        return burned;
    }
    
    /**
     * Spawns the layered explosion and fire sounds.
     */
    private static void spawnNapalmSounds(class_3218 level, class_243 center) {
        // Deep rumbling explosion sound
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, 
                       class_3417.field_15152.comp_349(), class_3419.field_15245, 5.0f, 0.8f);
        
        // Additional layered sound for power
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, 
                       class_3417.field_15013, class_3419.field_15245, 4.0f, 0.6f);
        
        // Low rumble for depth
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, 
                       class_3417.field_14970, class_3419.field_15245, 3.0f, 0.5f);
        
        // Fire burst sound
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, 
                       class_3417.field_14993, class_3419.field_15245, 5.0f, 1.0f);
    }
    
    /**
     * Spawns the napalm burst particles.
     */
    private static void spawnNapalmEffects(class_3218 level, class_243 center) {
        // Offsets for every pattern below come from this local Random, not from the one used for
        // block rolls.
        Random random = new Random();
        
        // Initial burst
        for (int i = 0; i < 60; i++) {
            // (nextDouble - 0.5) * 6 spans -3 up to just under 3 on each horizontal axis, while Y
            // only goes upward, from 0 up to just under 6.
            double offsetX = (random.nextDouble() - 0.5) * 6;
            double offsetY = random.nextDouble() * 6;
            double offsetZ = (random.nextDouble() - 0.5) * 6;
            
            // The same offsets scaled by 0.05 are passed as the three values after the count of 0,
            // with a fixed 0.2 in the vertical slot.
            level.method_14199(class_2398.field_11240, 
                center.field_1352 + offsetX, center.field_1351 + offsetY, center.field_1350 + offsetZ,
                0, offsetX * 0.05, 0.2, offsetZ * 0.05, 1.0);
        }
        
        // Central explosion
        for (int i = 0; i < 20; i++) {
            double offsetX = (random.nextDouble() - 0.5) * 8;
            double offsetY = random.nextDouble() * 4;
            double offsetZ = (random.nextDouble() - 0.5) * 8;
            
            level.method_14199(class_2398.field_11236,
                center.field_1352 + offsetX, center.field_1351 + offsetY, center.field_1350 + offsetZ,
                1, 0, 0, 0, 0);
        }
        
        // Ground scatter rings
        for (int ring = 1; ring <= 8; ring++) {
            // Eight evenly spaced rings: ring 1 has 12 points at radius 2, one every 30 degrees,
            // and ring 8 has 96 points at radius 16. The outer rings therefore reach past RADIUS,
            // and together the rings send 432 calls.
            double ringRadius = ring * 2.0;
            int particleCount = ring * 12;
            
            for (int i = 0; i < particleCount; i++) {
                // Dividing the full circle by the ring's own point count keeps the spacing even on
                // every ring.
                double angle = (Math.PI * 2 / particleCount) * i;
                double x = center.field_1352 + Math.cos(angle) * ringRadius;
                double z = center.field_1350 + Math.sin(angle) * ringRadius;
                
                // Ground scatter
                level.method_14199(class_2398.field_11240,
                    x, center.field_1351 + 0.5, z,
                    0, Math.cos(angle) * 0.4, 0.15, Math.sin(angle) * 0.4, 1.0);
            }
        }
        
        // Rising column
        for (int i = 0; i < 80; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * 3.0;
            double height = random.nextDouble() * 12.0;
            
            level.method_14199(class_2398.field_11240,
                center.field_1352 + Math.cos(angle) * distance, 
                center.field_1351 + height,
                center.field_1350 + Math.sin(angle) * distance,
                0, 0, 0.3, 0, 1.0);
        }
        
        // Wide halo
        for (int i = 0; i < 100; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Distance is uniform from 0 to RADIUS, so points cluster toward the center rather
            // than spreading evenly over the disc area.
            double distance = random.nextDouble() * RADIUS;
            double height = random.nextDouble() * 15.0;
            
            level.method_14199(class_2398.field_11237,
                center.field_1352 + Math.cos(angle) * distance,
                center.field_1351 + height,
                center.field_1350 + Math.sin(angle) * distance,
                0, 0, 0.15, 0, 1.0);
        }
        
        // Radial burst
        for (int i = 0; i < 50; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // All 50 calls start at one point one block above the center; only the horizontal
            // direction and a speed from 0.3 up to 0.8 vary.
            double speed = 0.3 + random.nextDouble() * 0.5;
            level.method_14199(class_2398.field_11239,
                center.field_1352, center.field_1351 + 1, center.field_1350,
                0, 
                Math.cos(angle) * speed, 0.5, Math.sin(angle) * speed,
                1.0);
        }
        
        // Ground particles across the radius
        for (int i = 0; i < 60; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * RADIUS;
            
            level.method_14199(class_2398.field_17431,
                center.field_1352 + Math.cos(angle) * distance, 
                center.field_1351,
                center.field_1350 + Math.sin(angle) * distance,
                0, 0, 0.2, 0, 1.0);
        }
    }
    
    /**
     * Instantly burns everything in the radius with fire.
     */
    private static int burnEverything(class_3218 level, class_243 center, Random random) {
        // Offsets are applied to the block position containing center, so the sphere is centered
        // on that block, not on the exact fractional point.
        class_2338 centerPos = class_2338.method_49638(center);
        // Counts every block write, including clears and the lava and scorch placements, not only
        // ignitions.
        int burned = 0;
        int radiusSq = RADIUS * RADIUS;
        
        // Iterate through sphere
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    // Keeps offsets inside the sphere: of the 15625 offsets in the cube, only
                    // those with squared length up to 144 are read.
                    if (x * x + y * y + z * z <= radiusSq) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = level.method_8320(pos);
                        
                        // Calculate intensity based on distance (closer = more intense)
                        double distance = Math.sqrt(x * x + y * y + z * z);
                        // Example: an offset of (6, 0, 0) gives distance 6 and intensity 0.5. At
                        // distance 12 intensity is 0, so every roll against it fails, while the
                        // unconditional branches below still apply.
                        double intensity = 1.0 - (distance / RADIUS); // 1.0 at center, 0.0 at edges
                        
                        // Flammable blocks catch fire based on intensity
                        if (isFlammable(state) && random.nextDouble() < intensity * 0.8) {
                            // A flammable block at intensity 0.5 is replaced with probability 0.8
                            // * 0.5 = 0.4. If the roll fails, evaluation falls through to the
                            // following branches with the same state.
                            level.method_8652(pos, class_2246.field_10036.method_9564(), 3);
                            burned++;
                        }
                        // Water evaporates
                        else if (state.method_27852(class_2246.field_10382)) {
                            // This replacement has no roll and no intensity factor, so every
                            // field_10382 block in the sphere is cleared, even at the rim.
                            level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                            burned++;
                        }
                        else if (!state.method_27852(class_2246.field_10295) && !state.method_27852(class_2246.field_10225) && 
                                 !state.method_27852(class_2246.field_10384) && !state.method_27852(class_2246.field_10477) &&
                                 !state.method_27852(class_2246.field_10491)) {
                            // Replace air above solid ground with fire based on intensity
                            if (state.method_26215()) {
                                // Fire goes only into an empty position whose block below passes
                                // method_26216. The probability is FIRE_CHANCE times intensity,
                                // which is 0.4 at distance 6.
                                class_2338 below = pos.method_10074();
                                class_2680 belowState = level.method_8320(below);
                                if (belowState.method_26216(level, below) && random.nextDouble() < FIRE_CHANCE * intensity) {
                                    level.method_8652(pos, class_2246.field_10036.method_9564(), 3);
                                    burned++;
                                }
                            }
                            
                            // Lava pools at center
                            if (distance < RADIUS * 0.4 && state.method_26215()) {
                                // Only positions closer than 4.8 blocks qualify, with a flat 15%
                                // chance not scaled by intensity. This check uses the state read
                                // before the fire write above, so a position that just received
                                // field_10036 can be overwritten here and counted twice.
                                class_2338 below = pos.method_10074();
                                class_2680 belowState = level.method_8320(below);
                                if (belowState.method_26216(level, below) && random.nextDouble() < LAVA_CHANCE) {
                                    // The removal is queued right after placement, so the
                                    // end-of-tick handler can later find this exact position.
                                    level.method_8652(pos, class_2246.field_10164.method_9564(), 3);
                                    // Schedules a tick 200 ticks out, for the same block type just
                                    // placed here, and takes the lava away at that time.
                                    scheduleLavaRemoval(level, pos, 200);
                                    burned++;
                                }
                            }
                            
                            // Scorch the ground near the center
                            if (distance < RADIUS * 0.3 && (state.method_27852(class_2246.field_10340) || 
                                    state.method_27852(class_2246.field_10445))) {
                                // Applies only within 3.6 blocks and only to field_10340 or
                                // field_10445 states, which become field_10092 at a flat 20%
                                // chance.
                                if (random.nextDouble() < 0.2) {
                                    level.method_8652(pos, class_2246.field_10092.method_9564(), 3);
                                    burned++;
                                }
                            }
                        }
                        // Remaining listed blocks are cleared
                        else {
                            // Reached only for the five block types excluded by the condition
                            // above. They are replaced unconditionally, at any distance inside the
                            // sphere.
                            level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                            burned++;
                        }
                    }
                }
            }
        }
        
        return burned;
    }
    
    /**
     * Checks if a block is flammable.
     */
    private static boolean isFlammable(class_2680 state) {
        // Compares the state against a fixed list of block types by method_27852. Any block not
        // named here returns false and can never take the first branch of burnEverything.
        return state.method_27852(class_2246.field_10431) || state.method_27852(class_2246.field_10037) || 
               state.method_27852(class_2246.field_10511) || state.method_27852(class_2246.field_10306) ||
               state.method_27852(class_2246.field_10533) || state.method_27852(class_2246.field_10010) ||
               state.method_27852(class_2246.field_10161) || state.method_27852(class_2246.field_9975) ||
               state.method_27852(class_2246.field_10148) || state.method_27852(class_2246.field_10334) ||
               state.method_27852(class_2246.field_10218) || state.method_27852(class_2246.field_10075) ||
               state.method_27852(class_2246.field_10503) || state.method_27852(class_2246.field_9988) ||
               state.method_27852(class_2246.field_10539) || state.method_27852(class_2246.field_10335) ||
               state.method_27852(class_2246.field_10098) || state.method_27852(class_2246.field_10035) ||
               state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10214) ||
               state.method_27852(class_2246.field_10112) || state.method_27852(class_2246.field_10428) ||
               state.method_27852(class_2246.field_10446) || state.method_27852(class_2246.field_10314) ||
               state.method_27852(class_2246.field_10514) || state.method_27852(class_2246.field_10170) ||
               state.method_27852(class_2246.field_10490) || state.method_27852(class_2246.field_10146) ||
               state.method_27852(class_2246.field_10359) || state.method_27852(class_2246.field_10504) ||
               state.method_27852(class_2246.field_10375);
    }
    
    /**
     * Schedules a block tick for the placed lava after a delay, and its removal at that time.
     */
    private static void scheduleLavaRemoval(class_3218 level, class_2338 pos, int delay) {
        // The block tick and the queued entry use the same delay, so they fall due together.
        level.method_39279(pos, class_2246.field_10164, delay);
        // The due time is absolute: the level's current method_8510 plus delay, for example 5000 +
        // 200 = 5200.
        pendingLavaRemovals.add(new LavaRemoval(level, pos, level.method_8510() + delay));
    }
    
    /**
     * Burns and damages entities in the affected area.
     */
    private static void burnEntities(class_3218 level, class_243 center) {
        // The query box is a cube of side 2 * RADIUS around the exact center; the distance check
        // below trims its corners to a sphere.
        class_238 area = new class_238(
                center.field_1352 - RADIUS, center.field_1351 - RADIUS, center.field_1350 - RADIUS,
                center.field_1352 + RADIUS, center.field_1351 + RADIUS, center.field_1350 + RADIUS
        );
        
        List<class_1309> entities = level.method_18467(class_1309.class, area);
        
        for (class_1309 entity : entities) {
            // Distance is measured from the entity's method_19538 position, not from its nearest
            // surface.
            double distance = entity.method_19538().method_1022(center);
            if (distance < RADIUS) {
                // Example: an entity 3 blocks away gets intensity 0.75.
                double intensity = 1.0 - (distance / RADIUS);
                
                // Set on fire based on distance
                int fireTicks = (int)(300 * intensity); // Up to 15 seconds
                // Fire time is added to the current value rather than replacing it, so repeated
                // blasts stack. At intensity 0.75 this adds 225 ticks.
                entity.method_20803(entity.method_20802() + fireTicks);
                
                // Fire damage based on distance
                if (distance < RADIUS * 0.6) {
                    // Damage applies only within 7.2 blocks; at distance 3 it is 12 * 0.75 = 9.
                    float damage = (float)(12.0 * intensity); // Up to 12 damage
                    entity.method_5643(level.method_48963().method_48813(), damage);
                }
                
                // Knockback away from center
                class_243 direction = entity.method_19538().method_1020(center).method_1029();
                // At intensity 0.75 the horizontal push is 0.6 along the direction and the upward
                // add is 0.225, both added to the existing velocity.
                double force = intensity * 0.8;
                entity.method_18800(
                    entity.method_18798().field_1352 + direction.field_1352 * force,
                    entity.method_18798().field_1351 + 0.3 * intensity, // Upward toss
                    entity.method_18798().field_1350 + direction.field_1350 * force
                );
                // Set after the velocity change for every entity within RADIUS.
                entity.field_6037 = true;
            }
        }
    }
}
