/*
 * Loads the mod as the loader would and checks, for each name in NAMES, that an item, a block and
 * an entity type are registered under the advancedexplosions namespace. Each item must be a
 * class_1747 whose block is the one registered under the same id. It also checks that ModBlocks
 * and ModEntities hold the same instances the registries return. Finally the field_40198 tab must
 * list exactly these items in NAMES order.
 */
package com.prinolin.advancedexplosions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.prinolin.advancedexplosions.registry.ModBlocks;
import com.prinolin.advancedexplosions.registry.ModEntities;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.StandInHost;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Order is significant: it is also the expected order of the tab.
     */
    static final List<String> NAMES = List.of("advanced_tnt", "mega_tnt", "nuclear_tnt", "implosion_tnt",
            "scatter_tnt", "cryo_tnt", "napalm_tnt", "hiroshima_tnt");

    @Test
    void loadingThroughFabricModJsonRegistersEverythingAndFillsTheTabInOrder() throws Exception {
        StandInHost.loadMod();
        for (String name : NAMES) {
            class_2960 id = class_2960.method_60655("advancedexplosions", name);
            class_1792 item = class_7923.field_41178.get(id);
            assertInstanceOf(class_1747.class, item, name);
            assertSame(class_7923.field_41175.get(id), ((class_1747) item).getBlock(), name);
            // Looking up the entity type and asking the registry for its id must give the same id
            // back.
            assertEquals(id, class_7923.field_41177.method_10221(class_7923.field_41177.get(id)), name);
        }
        // The single-string "namespace:path" form must resolve to the same instances as the
        // ModBlocks and ModEntities fields.
        assertSame(ModBlocks.HIROSHIMA_TNT, class_7923.field_41175.get(class_2960.method_60654("advancedexplosions:hiroshima_tnt")));
        assertSame(ModEntities.ADVANCED_TNT, class_7923.field_41177.get(class_2960.method_60654("advancedexplosions:advanced_tnt")));
        List<String> tab = ItemGroupEvents.buildTab(class_7706.field_40198).stream()
                .map(item -> class_7923.field_41178.method_10221(item).getPath()).toList();
        // Exact list equality, so a missing, extra or reordered item fails.
        assertEquals(NAMES, tab);
    }
}
