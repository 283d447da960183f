/*
 * Collects fixed tuning numbers for explosions, indestructible blocks, thrown-block physics and
 * clustering as public static constants. The private constructor keeps the class from being
 * instantiated, so the values are only read through the class name.
 */
package com.prinolin.advancedexplosions.config;

public final class ExplosionConfig {

    private ExplosionConfig() {
    }

    // Max explosion radius
    public static final int MAX_EXPLOSION_RADIUS = 15;

    // Max total blocks to process per explosion
    public static final int MAX_BLOCKS_PER_EXPLOSION = 2000;

    // Max concurrent flying block entities
    public static final int MAX_FLYING_BLOCKS = 150;

    /**
     * Entries are full namespaced identifier strings, so any comparison against them has to use
     * the prefixed form.
     */
    public static final String[] INDESTRUCTIBLE_BLOCKS = {
            "minecraft:bedrock",
            "minecraft:barrier",
            "minecraft:command_block",
            "minecraft:end_portal_frame",
            "minecraft:end_portal"
    };

    // Physics simulation settings
    public static final int SIMULATION_DURATION_TICKS = 60;
    public static final double GRAVITY = 0.04;
    public static final double INITIAL_VELOCITY_MULTIPLIER = 0.8;
    public static final double FRICTION = 0.7;
    public static final double MIN_VELOCITY = 0.01;

    // Clustering settings
    public static final int MAX_CLUSTERS = 50;
    public static final int MIN_CLUSTER_SIZE = 3;
    public static final int MAX_GLOBAL_CLUSTERS = 150;
}
