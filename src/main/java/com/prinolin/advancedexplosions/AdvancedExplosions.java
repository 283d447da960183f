/*
 * Startup entry point whose onInitialize the mod loader calls. It logs a start message, then runs
 * the block, item and entity registrations and EffectManager.init in that fixed order, and finally
 * logs completion. MOD_ID doubles as the logger name, so every message sent through the shared
 * public LOGGER carries that identifier.
 */
package com.prinolin.advancedexplosions;

import com.prinolin.advancedexplosions.explosion.EffectManager;
import com.prinolin.advancedexplosions.registry.ModBlocks;
import com.prinolin.advancedexplosions.registry.ModEntities;
import com.prinolin.advancedexplosions.registry.ModItems;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Advanced Explosions - Main Mod Class
 */
public class AdvancedExplosions implements ModInitializer {
    public static final String MOD_ID = "advancedexplosions";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Advanced Explosions...");
        
        // Register blocks
        ModBlocks.register();
        
        // Register items
        ModItems.register();
        
        // Register entities
        ModEntities.register();
        
        // Initialize effect manager
        EffectManager.init();
        
        LOGGER.info("Advanced Explosions initialized!");
    }
}
