/*
 * Finds breakable blocks in a sphere and groups them into clusters of face-connected blocks, each
 * given a centre and a launch velocity. detectAndCluster runs three steps in order.
 * collectAffectedBlocks builds a capped position-to-state map. createClusters flood-fills those
 * positions into at most MAX_CLUSTERS sets, folding small or leftover groups into their nearest
 * cluster. buildClusterData turns each set into a ClusterData with relative positions. The world
 * is only read; nothing is removed or spawned.
 */
package com.prinolin.advancedexplosions.explosion;

import com.prinolin.advancedexplosions.AdvancedExplosions;
import com.prinolin.advancedexplosions.config.ExplosionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ClusterDetector {
    
    /**
     * Built once at class load from the configured id strings.
     */
    private static final Set<class_2960> INDESTRUCTIBLE = new HashSet<>();
    
    static {
        for (String blockId : ExplosionConfig.INDESTRUCTIBLE_BLOCKS) {
            INDESTRUCTIBLE.add(class_2960.method_60654(blockId));
        }
    }
    
    /**
     * Returns an empty list when no block qualifies; otherwise one entry per cluster, never more
     * than MAX_CLUSTERS. radius only bounds the scan, and power only affects velocity.
     */
    public static List<ClusterData> detectAndCluster(class_1937 level, class_243 explosionCenter, int radius, float power) {
        AdvancedExplosions.LOGGER.info("Detecting blocks around {}", explosionCenter);
        
        Map<class_2338, class_2680> affectedBlocks = collectAffectedBlocks(level, explosionCenter, radius);
        
        AdvancedExplosions.LOGGER.info("Found {} affected blocks", affectedBlocks.size());
        
        if (affectedBlocks.isEmpty()) {
            return Collections.emptyList();
        }
        
        List<Set<class_2338>> rawClusters = createClusters(affectedBlocks.keySet());
        AdvancedExplosions.LOGGER.info("Created {} raw clusters", rawClusters.size());
        
        return buildClusterData(affectedBlocks, rawClusters, explosionCenter, power);
    }
    
    private static Map<class_2338, class_2680> collectAffectedBlocks(class_1937 level, class_243 center, int radius) {
        Map<class_2338, class_2680> result = new HashMap<>();
        class_2338 centerPos = class_2338.method_49638(center);
        
        int count = 0;
        int radiusSq = radius * radius;
        
        // Every loop tests the cap, so once MAX_BLOCKS_PER_EXPLOSION positions are stored, all
        // three loops stop together. The kept blocks are the first in x, y, z scan order, so a cap
        // smaller than the sphere keeps the low-x side.
        for (int x = -radius; x <= radius && count < ExplosionConfig.MAX_BLOCKS_PER_EXPLOSION; x++) {
            for (int y = -radius; y <= radius && count < ExplosionConfig.MAX_BLOCKS_PER_EXPLOSION; y++) {
                for (int z = -radius; z <= radius && count < ExplosionConfig.MAX_BLOCKS_PER_EXPLOSION; z++) {
                    if (x*x + y*y + z*z <= radiusSq) {
                        class_2338 pos = centerPos.method_10069(x, y, z);
                        class_2680 state = level.method_8320(pos);
                        
                        if (state.method_26215()) continue;
                        if (isIndestructible(state)) continue;
                        if (!state.method_26227().method_15769()) continue;
                        
                        result.put(pos, state);
                        count++;
                    }
                }
            }
        }
        
        return result;
    }
    
    private static boolean isIndestructible(class_2680 state) {
        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
        if (INDESTRUCTIBLE.contains(blockId)) return true;
        if (state.method_26204() == class_2246.field_9987) return true;
        return false;
    }
    
    private static List<Set<class_2338>> createClusters(Set<class_2338> positions) {
        if (positions.isEmpty()) return Collections.emptyList();
        
        List<Set<class_2338>> clusters = new ArrayList<>();
        Set<class_2338> remaining = new HashSet<>(positions);
        
        // Each pass seeds from whichever remaining position the hash order yields first, not from
        // any spatial order. The loop stops once MAX_CLUSTERS clusters exist, leaving the rest to
        // the orphan step below.
        while (!remaining.isEmpty() && clusters.size() < ExplosionConfig.MAX_CLUSTERS) {
            class_2338 start = remaining.iterator().next();
            Set<class_2338> cluster = new HashSet<>();
            Queue<class_2338> queue = new LinkedList<>();
            queue.add(start);
            
            // Flood fill over face-adjacent blocks
            while (!queue.isEmpty()) {
                class_2338 current = queue.poll();
                // A position can be queued more than once by different neighbours. This skip makes
                // it join only the first cluster that reaches it.
                if (!remaining.contains(current)) continue;
                
                remaining.remove(current);
                cluster.add(current);
                
                for (class_2338 neighbor : getNeighbors(current)) {
                    if (remaining.contains(neighbor)) {
                        queue.add(neighbor);
                    }
                }
            }
            
            // Small groups are merged into the nearest existing cluster
            if (cluster.size() >= ExplosionConfig.MIN_CLUSTER_SIZE) {
                clusters.add(cluster);
            } else if (!clusters.isEmpty()) {
                // A group below MIN_CLUSTER_SIZE joins the cluster nearest its seed block and does
                // not count toward MAX_CLUSTERS. A small group is kept on its own only when no
                // cluster exists yet; its seed guarantees at least one block.
                Set<class_2338> nearest = findNearestCluster(start, clusters);
                if (nearest != null) {
                    nearest.addAll(cluster);
                }
            } else if (cluster.size() > 0) {
                clusters.add(cluster);
            }
        }
        
        // Positions left when the cluster limit was reached are attached one at a time to their
        // nearest cluster. So whenever at least one cluster exists, every collected block ends up
        // in some cluster.
        if (!remaining.isEmpty() && !clusters.isEmpty()) {
            for (class_2338 orphan : remaining) {
                Set<class_2338> nearest = findNearestCluster(orphan, clusters);
                if (nearest != null) {
                    nearest.add(orphan);
                }
            }
        }
        
        return clusters;
    }
    
    /**
     * Only the six face-adjacent positions count, so blocks touching by an edge or corner are not
     * joined by the flood fill.
     */
    private static List<class_2338> getNeighbors(class_2338 pos) {
        return Arrays.asList(
            pos.method_10084(), pos.method_10074(), pos.method_10095(), pos.method_10072(), pos.method_10078(), pos.method_10067()
        );
    }
    
    /**
     * Compares squared block distances to every member of every cluster and keeps the first
     * closest cluster. It returns at once at squared distance 2 or less, a face or edge neighbour,
     * so the earlier such cluster in list order wins. Returns null only when no cluster has
     * members.
     */
    private static Set<class_2338> findNearestCluster(class_2338 pos, List<Set<class_2338>> clusters) {
        Set<class_2338> nearest = null;
        double minDist = Double.MAX_VALUE;
        
        for (Set<class_2338> cluster : clusters) {
            for (class_2338 clusterPos : cluster) {
                double dist = pos.method_10262(clusterPos);
                if (dist < minDist) {
                    minDist = dist;
                    nearest = cluster;
                }
                if (dist <= 2) return cluster;
            }
        }
        
        return nearest;
    }
    
    private static List<ClusterData> buildClusterData(Map<class_2338, class_2680> allBlocks, 
                                                       List<Set<class_2338>> rawClusters, 
                                                       class_243 explosionCenter, float power) {
        List<ClusterData> result = new ArrayList<>();
        Random random = new Random();
        
        for (Set<class_2338> clusterPositions : rawClusters) {
            // The centre is the mean of the block centres. Example: blocks at x 0 and 1 give (0.5
            // + 1.5) / 2 = 1.0. Clusters are never empty, so count is never zero.
            double cx = 0, cy = 0, cz = 0;
            for (class_2338 pos : clusterPositions) {
                cx += pos.method_10263() + 0.5;
                cy += pos.method_10264() + 0.5;
                cz += pos.method_10260() + 0.5;
            }
            int count = clusterPositions.size();
            class_243 clusterCenter = new class_243(cx / count, cy / count, cz / count);
            
            class_243 direction = clusterCenter.method_1020(explosionCenter);
            double distance = direction.method_1033();
            if (distance < 0.1) distance = 0.1;
            direction = direction.method_1029();
            
            // Magnitude is power*1.5 over max(1, 0.3*distance), clamped to 0.5..2.5. With power 4,
            // distance 10 gives 6/3 = 2.0, distance 2 gives 6, capped at 2.5, and distance 40
            // gives 0.5. The vertical part adds half the directional speed to a 0.6 to 1.0 lift.
            double velocityMagnitude = (power * 1.5) / Math.max(1.0, distance * 0.3);
            velocityMagnitude = Math.min(velocityMagnitude, 2.5);
            velocityMagnitude = Math.max(velocityMagnitude, 0.5);
            
            double upwardBoost = 0.6 + random.nextDouble() * 0.4;
            
            double randomX = (random.nextDouble() - 0.5) * 0.3;
            double randomZ = (random.nextDouble() - 0.5) * 0.3;
            
            class_243 velocity = new class_243(
                direction.field_1352 * velocityMagnitude + randomX,
                upwardBoost + direction.field_1351 * velocityMagnitude * 0.5,
                direction.field_1350 * velocityMagnitude + randomZ
            );
            
            AdvancedExplosions.LOGGER.info("Cluster at {} with {} blocks, velocity: {}", 
                clusterCenter, count, velocity);
            
            // Store block positions relative to the cluster center
            Map<class_2338, class_2680> relativeBlocks = new HashMap<>();
            // Offsets are taken from the floored centre, so the block in that cell maps to offset
            // 0,0,0. The exact fractional centre is stored separately in ClusterData.
            class_2338 centerBlockPos = class_2338.method_49638(clusterCenter);
            
            for (class_2338 worldPos : clusterPositions) {
                class_2680 state = allBlocks.get(worldPos);
                if (state != null) {
                    class_2338 relativePos = worldPos.method_10059(centerBlockPos);
                    relativeBlocks.put(relativePos, state);
                }
            }
            
            result.add(new ClusterData(relativeBlocks, clusterCenter, velocity));
        }
        
        return result;
    }
}
