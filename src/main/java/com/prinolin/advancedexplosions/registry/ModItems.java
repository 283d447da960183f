/*
 * Wraps each of the eight blocks from ModBlocks in a class_1747 and passes it, with
 * class_7923.field_41178 and the matching "advancedexplosions" identifier, to
 * class_2378.method_10230. Reading ModBlocks fields in these initializers makes Java initialize
 * ModBlocks first, so every block exists before its item is built. register() then adds an
 * ItemGroupEvents listener for class_7706.field_40198 that lists the eight items.
 */
package com.prinolin.advancedexplosions.registry;

import com.prinolin.advancedexplosions.AdvancedExplosions;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * Registers all modded items for Advanced Explosions.
 */
public class ModItems {

    /**
     * Each item gets its own fresh class_1792.class_1793 with no settings changed, and pairs with
     * the ModBlocks field of the same path.
     */
    public static final class_1792 ADVANCED_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "advanced_tnt"),
            new class_1747(ModBlocks.ADVANCED_TNT, new class_1792.class_1793())
    );

    public static final class_1792 MEGA_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "mega_tnt"),
            new class_1747(ModBlocks.MEGA_TNT, new class_1792.class_1793())
    );

    public static final class_1792 NUCLEAR_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "nuclear_tnt"),
            new class_1747(ModBlocks.NUCLEAR_TNT, new class_1792.class_1793())
    );

    public static final class_1792 IMPLOSION_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "implosion_tnt"),
            new class_1747(ModBlocks.IMPLOSION_TNT, new class_1792.class_1793())
    );

    public static final class_1792 SCATTER_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "scatter_tnt"),
            new class_1747(ModBlocks.SCATTER_TNT, new class_1792.class_1793())
    );

    public static final class_1792 CRYO_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "cryo_tnt"),
            new class_1747(ModBlocks.CRYO_TNT, new class_1792.class_1793())
    );

    public static final class_1792 NAPALM_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "napalm_tnt"),
            new class_1747(ModBlocks.NAPALM_TNT, new class_1792.class_1793())
    );

    public static final class_1792 HIROSHIMA_TNT = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("advancedexplosions", "hiroshima_tnt"),
            new class_1747(ModBlocks.HIROSHIMA_TNT, new class_1792.class_1793())
    );

    /**
     * Calling this initializes ModItems, and through it ModBlocks, before logging. Each call also
     * adds one more listener to the event.
     */
    public static void register() {
        AdvancedExplosions.LOGGER.info("Registering items...");
        
        // Add items to creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40198).register(content -> {
            // The lambda runs when the event fires, not during register(). method_45421 is called
            // once per item, in the order written, from ADVANCED_TNT to HIROSHIMA_TNT.
            content.method_45421(ADVANCED_TNT);
            content.method_45421(MEGA_TNT);
            content.method_45421(NUCLEAR_TNT);
            content.method_45421(IMPLOSION_TNT);
            content.method_45421(SCATTER_TNT);
            content.method_45421(CRYO_TNT);
            content.method_45421(NAPALM_TNT);
            content.method_45421(HIROSHIMA_TNT);
        });
    }
}
