/*
 * Builds nine entity types with Fabric's FabricEntityTypeBuilder. Each one goes to
 * class_2378.method_10230 with class_7923.field_41177 and an "advancedexplosions" identifier, and
 * the result is stored in a public static final field. Eight share their path with a block in
 * ModBlocks and an item in ModItems; CLUSTER has neither. All nine use class_1311.field_17715, a
 * 0.98F by 0.98F size and an update rate of 10. They differ only in the constructor reference and
 * the tracking range. Java sets the fields once, in declaration order, when the class is first
 * initialized.
 */
package com.prinolin.advancedexplosions.registry;

import com.prinolin.advancedexplosions.AdvancedExplosions;
import com.prinolin.advancedexplosions.entity.AdvancedTNTEntity;
import com.prinolin.advancedexplosions.entity.ClusterEntity;
import com.prinolin.advancedexplosions.entity.CryoTNTEntity;
import com.prinolin.advancedexplosions.entity.HiroshimaTNTEntity;
import com.prinolin.advancedexplosions.entity.ImplosionTNTEntity;
import com.prinolin.advancedexplosions.entity.MegaTNTEntity;
import com.prinolin.advancedexplosions.entity.NapalmTNTEntity;
import com.prinolin.advancedexplosions.entity.NuclearTNTEntity;
import com.prinolin.advancedexplosions.entity.ScatterTNTEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/**
 * Registers all modded entity types for Advanced Explosions.
 */
public class ModEntities {

    /**
     * The constructor reference AdvancedTNTEntity::new is the factory the builder uses for new
     * instances. Both 0.98F values go through class_4970's sibling class_4048.method_18385 into
     * dimensions. trackRangeChunks(8) is the baseline range, in chunks, that most types below
     * keep, and trackedUpdateRate(10) sets the interval, in ticks, between tracking updates.
     */
    public static final class_1299<AdvancedTNTEntity> ADVANCED_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "advanced_tnt"),
            FabricEntityTypeBuilder.<AdvancedTNTEntity>create(class_1311.field_17715, AdvancedTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(8)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * The range rises to 10 chunks, the first step above the 8-chunk baseline; NUCLEAR_TNT uses 12
     * and HIROSHIMA_TNT uses 16.
     */
    public static final class_1299<MegaTNTEntity> MEGA_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "mega_tnt"),
            FabricEntityTypeBuilder.<MegaTNTEntity>create(class_1311.field_17715, MegaTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(10)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * A range of 12 chunks, between MEGA_TNT's 10 and HIROSHIMA_TNT's 16.
     */
    public static final class_1299<NuclearTNTEntity> NUCLEAR_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "nuclear_tnt"),
            FabricEntityTypeBuilder.<NuclearTNTEntity>create(class_1311.field_17715, NuclearTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(12)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * Keeps the 8-chunk baseline; only the constructor and the "implosion_tnt" path differ from
     * ADVANCED_TNT.
     */
    public static final class_1299<ImplosionTNTEntity> IMPLOSION_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "implosion_tnt"),
            FabricEntityTypeBuilder.<ImplosionTNTEntity>create(class_1311.field_17715, ImplosionTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(8)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * Baseline values, with ScatterTNTEntity::new as the factory.
     */
    public static final class_1299<ScatterTNTEntity> SCATTER_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "scatter_tnt"),
            FabricEntityTypeBuilder.<ScatterTNTEntity>create(class_1311.field_17715, ScatterTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(8)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * Its block in ModBlocks has a different method_9626 argument, but these entity settings match
     * ADVANCED_TNT's exactly.
     */
    public static final class_1299<CryoTNTEntity> CRYO_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "cryo_tnt"),
            FabricEntityTypeBuilder.<CryoTNTEntity>create(class_1311.field_17715, CryoTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(8)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * Baseline values; only the constructor and the "napalm_tnt" path differ from ADVANCED_TNT.
     */
    public static final class_1299<NapalmTNTEntity> NAPALM_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "napalm_tnt"),
            FabricEntityTypeBuilder.<NapalmTNTEntity>create(class_1311.field_17715, NapalmTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(8)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * The largest tracking range in this file, at 16 chunks, which is twice the baseline of 8.
     */
    public static final class_1299<HiroshimaTNTEntity> HIROSHIMA_TNT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "hiroshima_tnt"),
            FabricEntityTypeBuilder.<HiroshimaTNTEntity>create(class_1311.field_17715, HiroshimaTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(16)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * The only entity type here whose path, "cluster", has no matching field in ModBlocks or
     * ModItems. It keeps the 8-chunk baseline.
     */
    public static final class_1299<ClusterEntity> CLUSTER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("advancedexplosions", "cluster"),
            FabricEntityTypeBuilder.<ClusterEntity>create(class_1311.field_17715, ClusterEntity::new)
                    .dimensions(class_4048.method_18385(0.98F, 0.98F))
                    .trackRangeChunks(8)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * Calling this initializes the class if needed, which runs all nine field initializers above
     * before the log line. Repeat calls only log.
     */
    public static void register() {
        AdvancedExplosions.LOGGER.info("Registering entities...");
    }
}
