/*
 * Checks how each of the eight TNT blocks is lit and what the primed entity keeps. Each Tnt record
 * ties a block to its entity type, its full fuse and the inclusive range a chain-lit fuse must
 * fall in. The tests light with field_8884 or field_8814, try another item, chain-light through a
 * class_1927 explosion, and round-trip the entity through writeNbt and loadEntity. ALL is also
 * read by ClientTest, which pairs its entries by index.
 */
package com.prinolin.advancedexplosions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinolin.advancedexplosions.entity.AdvancedTNTEntity;
import com.prinolin.advancedexplosions.registry.ModBlocks;
import com.prinolin.advancedexplosions.registry.ModEntities;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_243;
import net.minecraft.class_8046;
import net.minecraft.class_9062;

import org.junit.jupiter.api.Test;

class LightingTest {
    /**
     * chainMin and chainMax are inclusive bounds, for example 10..29 for ADVANCED_TNT and 40..79
     * for HIROSHIMA_TNT.
     */
    record Tnt(class_2248 block, class_1299<?> type, int fuse, int chainMin, int chainMax) {
    }

    /**
     * Order matters: ClientTest's rhythm list lines up with these entries by index.
     */
    static final List<Tnt> ALL = List.of(
            new Tnt(ModBlocks.ADVANCED_TNT, ModEntities.ADVANCED_TNT, 80, 10, 29),
            new Tnt(ModBlocks.MEGA_TNT, ModEntities.MEGA_TNT, 100, 10, 29),
            new Tnt(ModBlocks.NUCLEAR_TNT, ModEntities.NUCLEAR_TNT, 160, 20, 49),
            new Tnt(ModBlocks.IMPLOSION_TNT, ModEntities.IMPLOSION_TNT, 100, 10, 29),
            new Tnt(ModBlocks.SCATTER_TNT, ModEntities.SCATTER_TNT, 80, 5, 19),
            new Tnt(ModBlocks.CRYO_TNT, ModEntities.CRYO_TNT, 60, 5, 19),
            new Tnt(ModBlocks.NAPALM_TNT, ModEntities.NAPALM_TNT, 60, 5, 19),
            new Tnt(ModBlocks.HIROSHIMA_TNT, ModEntities.HIROSHIMA_TNT, 200, 40, 79));

    @Test
    void flintAndSteelAndFireChargeLightEveryBlockAndAreSpent() throws Exception {
        for (Tnt tnt : ALL) {
            for (boolean flint : new boolean[] {true, false}) {
                Scene scene = new Scene(4.5);
                class_1799 stack = new class_1799(flint ? class_1802.field_8884 : class_1802.field_8814, 1);
                // Both items return CONSUME, remove the block and leave a primed entity.
                assertEquals(class_9062.CONSUME, scene.useOn(tnt.block(), stack));
                assertTrue(scene.world.method_8320(Scene.AT).method_26215(), "block removed");
                class_1297 primed = scene.primed();
                assertSame(tnt.type(), primed.getType());
                // The entity spawns at the centre of AT's block, (0.5, 0, 0.5).
                assertEquals(0.5, primed.method_23317());
                assertEquals(0.0, primed.method_23318());
                assertEquals(0.5, primed.method_23321());
                assertEquals(tnt.fuse(), Scene.fuse(primed), tnt.type() + " fuse");
                // The player who used the item becomes the entity's method_24921 owner.
                assertSame(scene.player, ((class_8046) primed).method_24921());
                assertFalse(scene.world.sounds.isEmpty(), "ignite sound");
                // With field_8884 the stack keeps count 1 and gains 1 damage; with field_8814 the
                // count drops to 0 and the damage reads 0.
                assertEquals(flint ? 1 : 0, stack.getCount());
                assertEquals(flint ? 1 : 0, stack.getDamage());
            }
        }
    }

    @Test
    void anyOtherItemPassesAndLightsNothing() throws Exception {
        Scene scene = new Scene(4.5);
        class_1799 stick = new class_1799(class_1802.STICK, 1);
        // STICK passes through: the block stays, nothing is primed, no sound plays and the stick
        // is kept.
        assertEquals(class_9062.PASS_TO_DEFAULT_BLOCK_INTERACTION, scene.useOn(ModBlocks.NUCLEAR_TNT, stick));
        assertSame(ModBlocks.NUCLEAR_TNT, scene.world.method_8320(Scene.AT).method_26204());
        assertNull(scene.primed());
        assertTrue(scene.world.sounds.isEmpty());
        assertEquals(1, stick.getCount());
    }

    @Test
    void anExplosionOfTheGameChainLightsEveryBlockWithItsShortFuse() throws Exception {
        for (Tnt tnt : ALL) {
            Scene scene = new Scene(4.5);
            scene.world.method_8652(Scene.AT, tnt.block().method_9564(), 3);
            // Destroying AT with a plain class_1927 explosion must prime the block instead of just
            // removing it.
            new class_1927(scene.world, scene.player).destroy(Scene.AT);
            class_1297 primed = scene.primed();
            assertNotNull(primed, tnt.type() + " chain-lit");
            assertSame(tnt.type(), primed.getType());
            int fuse = Scene.fuse(primed);
            // The fuse must fall in the type's inclusive chain range, for example 20..49 for
            // NUCLEAR_TNT.
            assertTrue(fuse >= tnt.chainMin() && fuse <= tnt.chainMax(), tnt.type() + " chain fuse " + fuse);
            assertEquals(fuse, scene.tickUntilGone(primed), "goes off when the short fuse runs out");
        }
    }

    @Test
    void savingAndLoadingKeepsTheFuseAndTheAdvancedRadiusAndPower() throws Exception {
        for (Tnt tnt : ALL) {
            Scene scene = new Scene(4.5);
            scene.useOn(tnt.block(), new class_1799(class_1802.field_8884, 1));
            class_1297 primed = scene.primed();
            // Seven ticks before saving, so an 80-tick fuse must load as 73.
            scene.tick(7);
            class_1297 loaded = class_1297.loadEntity(primed.writeNbt(), scene.world);
            assertSame(tnt.type(), loaded.getType());
            assertEquals(tnt.fuse() - 7, Scene.fuse(loaded));
        }
        Scene scene = new Scene(4.5);
        // Built directly, with no owner, so radius and power can be set before saving.
        AdvancedTNTEntity advanced = new AdvancedTNTEntity(ModEntities.ADVANCED_TNT, scene.world, 0.5, 0, 0.5, null);
        advanced.setExplosionRadius(3);
        advanced.setExplosionPower(2.5f);
        class_2487 saved = advanced.writeNbt();
        AdvancedTNTEntity loaded = (AdvancedTNTEntity) class_1297.loadEntity(saved, scene.world);
        // Saving the loaded entity again must give identical NBT.
        assertEquals(saved, loaded.writeNbt());
        assertEquals(3, loaded.writeNbt().method_10550("Radius"));
        assertEquals(2.5f, loaded.writeNbt().method_10583("Power"));

        // The loaded radius is the one its blast uses: radius 3 breaks the block 2 below it, not 4.
        scene.world.method_8649(loaded);
        // Moved to y 1.0 with fuse 1, so the next server tick sets it off.
        loaded.method_33574(new class_243(0.5, 1.0, 0.5));
        loaded.setFuse(1);
        scene.server.tick();
        // Block y −2 has its top face 2 below the entity and is inside radius 3; block y −4 has
        // its top 4 below and stays field_10340.
        assertTrue(scene.world.method_8320(new class_2338(0, -2, 0)).method_26215());
        assertSame(class_2246.field_10340, scene.world.method_8320(new class_2338(0, -4, 0)).method_26204());
    }
}
