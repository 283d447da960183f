/*
 * Holds one cluster: its blocks keyed by position, a centre point and a starting velocity. The map
 * is copied on construction and again on every getBlocks call, so no caller can change the stored
 * blocks through either reference.
 */
package com.prinolin.advancedexplosions.explosion;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

public class ClusterData {
    /**
     * Keys are offsets from the cluster's floored centre when built by ClusterDetector, not world
     * positions.
     */
    private final Map<class_2338, class_2680> blocks;
    private final class_243 center;
    private final class_243 initialVelocity;
    
    public ClusterData(Map<class_2338, class_2680> blocks, class_243 center, class_243 initialVelocity) {
        this.blocks = new HashMap<>(blocks);
        this.center = center;
        this.initialVelocity = initialVelocity;
    }
    
    public Map<class_2338, class_2680> getBlocks() {
        return new HashMap<>(blocks);
    }
    
    public class_243 getCenter() {
        return center;
    }
    
    public class_243 getInitialVelocity() {
        return initialVelocity;
    }
    
    public int getBlockCount() {
        return blocks.size();
    }
}
