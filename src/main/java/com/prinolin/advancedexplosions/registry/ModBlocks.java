/*
 * Builds eight TNT-variant blocks, each from its own block class. Each one goes to
 * class_2378.method_10230 along with class_7923.field_41175 and an identifier in the
 * "advancedexplosions" namespace, and the returned value is kept in a public static final field.
 * Java runs these initializers once, in declaration order, when the class is first initialized,
 * either by calling register() or by ModItems reading one of these fields.
 */
package com.prinolin.advancedexplosions.registry;

import com.prinolin.advancedexplosions.AdvancedExplosions;
import com.prinolin.advancedexplosions.block.AdvancedTNTBlock;
import com.prinolin.advancedexplosions.block.CryoTNTBlock;
import com.prinolin.advancedexplosions.block.HiroshimaTNTBlock;
import com.prinolin.advancedexplosions.block.ImplosionTNTBlock;
import com.prinolin.advancedexplosions.block.MegaTNTBlock;
import com.prinolin.advancedexplosions.block.NapalmTNTBlock;
import com.prinolin.advancedexplosions.block.NuclearTNTBlock;
import com.prinolin.advancedexplosions.block.ScatterTNTBlock;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Registers all modded blocks for Advanced Explosions.
 */
public class ModBlocks {

    /**
     * The settings chain is class_4970.class_2251.method_9637(), then 0.0F through method_9632,
     * class_2498.field_11535 through method_9626, then method_50013. Each field below repeats its
     * own copy of this chain, so changing one variant's settings leaves the others untouched. The
     * path "advanced_tnt" is reused in ModEntities and ModItems.
     */
    public static final class_2248 ADVANCED_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "advanced_tnt"),
            new AdvancedTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11535)
                            .method_50013()
            )
    );

    /**
     * Same chain as ADVANCED_TNT; only the block class and the "mega_tnt" path differ.
     */
    public static final class_2248 MEGA_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "mega_tnt"),
            new MegaTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11535)
                            .method_50013()
            )
    );

    /**
     * NuclearTNTBlock under "nuclear_tnt", with the shared field_11535 chain.
     */
    public static final class_2248 NUCLEAR_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "nuclear_tnt"),
            new NuclearTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11535)
                            .method_50013()
            )
    );

    /**
     * ImplosionTNTBlock under "implosion_tnt", settings identical to ADVANCED_TNT.
     */
    public static final class_2248 IMPLOSION_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "implosion_tnt"),
            new ImplosionTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11535)
                            .method_50013()
            )
    );

    /**
     * ScatterTNTBlock under "scatter_tnt", settings identical to ADVANCED_TNT.
     */
    public static final class_2248 SCATTER_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "scatter_tnt"),
            new ScatterTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11535)
                            .method_50013()
            )
    );

    /**
     * One of two variants whose chain differs: it passes class_2498.field_11537 to method_9626
     * instead of field_11535.
     */
    public static final class_2248 CRYO_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "cryo_tnt"),
            new CryoTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11537)
                            .method_50013()
            )
    );

    /**
     * NapalmTNTBlock under "napalm_tnt", with the shared field_11535 chain.
     */
    public static final class_2248 NAPALM_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "napalm_tnt"),
            new NapalmTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11535)
                            .method_50013()
            )
    );

    /**
     * The other variant with its own method_9626 argument, field_11533.
     */
    public static final class_2248 HIROSHIMA_TNT = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("advancedexplosions", "hiroshima_tnt"),
            new HiroshimaTNTBlock(
                    class_4970.class_2251.method_9637()
                            .method_9632(0.0F)
                            .method_9626(class_2498.field_11533)
                            .method_50013()
            )
    );

    /**
     * The log call registers nothing itself. A static method call initializes the class first, so
     * every field above is already built before the message is written, and later calls only log
     * again.
     */
    public static void register() {
        // This method triggers the static initializers above
        AdvancedExplosions.LOGGER.info("Registering blocks...");
    }
}
