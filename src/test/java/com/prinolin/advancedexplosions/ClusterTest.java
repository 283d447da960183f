/*
 * Tests ClusterDetector.detectAndCluster, which turns blocks around a point into ClusterData
 * groups, and ClusterEntity, which carries one such group as a flying entity. The entity must put
 * the blocks back where it lands, keep them through NBT save and load and copyTo a client world,
 * and be drawn block by block by its renderer. fill builds block boxes in a class_3218, and data
 * builds a four-block group whose offsets the tests check after landing.
 */
package com.prinolin.advancedexplosions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinolin.advancedexplosions.entity.ClusterEntity;
import com.prinolin.advancedexplosions.explosion.ClusterData;
import com.prinolin.advancedexplosions.explosion.ClusterDetector;
import com.prinolin.advancedexplosions.registry.ModEntities;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.StandInHost;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_776;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClusterTest {
    /**
     * Inclusive bounds on every axis, so 6..8 × 0..2 × 0..2 fills 3·3·3 = 27 blocks.
     */
    static void fill(class_1937 world, class_2248 block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    world.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
                }
            }
        }
    }

    static ClusterData data(class_243 center, class_243 velocity) {
        // field_11518 is set to 3 so later tests can see that property values survive flight,
        // saving and copying.
        class_2680 snow = class_2246.field_10477.method_9564().method_11657(class_2488.field_11518, 3);
        // Offsets from the centre block: two field_10314 side by side, the snow state above and
        // field_10446 below; on landing the field_10446 offset falls into the floor.
        return new ClusterData(Map.of(new class_2338(0, 0, 0), class_2246.field_10314.method_9564(),
                new class_2338(1, 0, 0), class_2246.field_10314.method_9564(),
                new class_2338(0, 1, 0), snow,
                new class_2338(0, -1, 0), class_2246.field_10446.method_9564()), center, velocity);
    }

    @Test
    void detectAndClusterGroupsLumpsMergesSmallGroupsAndSkipsAirFluidsAndBedrock() throws Exception {
        StandInHost.loadMod();
        class_3218 world = new class_3218(1L);
        // 27 field_10340 east of the centre, 8 field_10566 west of it and 2 field_10446 further
        // east.
        fill(world, class_2246.field_10340, 6, 0, 0, 8, 2, 2);
        fill(world, class_2246.field_10566, -8, 0, 0, -7, 1, 1);
        fill(world, class_2246.field_10446, 10, 0, 0, 11, 0, 0);
        // A field_9987 on the stone box and a field_10382 on the dirt box; neither may end up in a
        // cluster.
        world.method_8652(new class_2338(6, 3, 0), class_2246.field_9987.method_9564(), 3);
        world.method_8652(new class_2338(-8, 2, 0), class_2246.field_10382.method_9564(), 3);
        class_243 center = new class_243(0.5, 1.0, 1.0);

        List<ClusterData> clusters = ClusterDetector.detectAndCluster(world, center, 12, 4.0f);
        // Only two clusters: the 2 field_10446 blocks join the nearer east cluster rather than
        // forming their own, giving 27 + 2.
        assertEquals(2, clusters.size());
        ClusterData east = clusters.stream().max(Comparator.comparingDouble(c -> c.getCenter().field_1352)).get();
        ClusterData west = clusters.stream().min(Comparator.comparingDouble(c -> c.getCenter().field_1352)).get();
        assertEquals(27 + 2, east.getBlockCount(), "the two wool blocks merge into the nearest cluster");
        assertEquals(8, west.getBlockCount());
        assertTrue(west.getBlocks().values().stream().allMatch(s -> s.method_27852(class_2246.field_10566)));
        assertTrue(east.getBlocks().values().stream().noneMatch(s -> s.method_27852(class_2246.field_9987)));
        // The centre is the mean of block centres: the x centres −7.5 and −6.5 average to −7.0,
        // and y and z (0.5 and 1.5) average to 1.0.
        assertEquals(-7.0, west.getCenter().field_1352, 1e-9);
        assertEquals(1.0, west.getCenter().field_1351, 1e-9);
        assertEquals(1.0, west.getCenter().field_1350, 1e-9);
        // The velocities point away from the blast centre at x 0.5: negative for the west cluster
        // at −7, positive for the east one, and upward.
        assertTrue(west.getInitialVelocity().field_1352 < -0.4 && east.getInitialVelocity().field_1352 > 0.4, "flung outward");
        assertTrue(west.getInitialVelocity().field_1351 > 0.5, "and up");
        // Offsets are relative to the centre's block (−7,1,1), so block (−7,1,1) is stored at
        // (0,0,0) and block (−8,0,0) at (−1,−1,−1).
        assertTrue(west.getBlocks().containsKey(new class_2338(0, 0, 0)) && west.getBlocks().containsKey(new class_2338(-1, -1, -1)),
                "blocks are kept as offsets from the centre's block");
        // An empty world gives an empty list.
        assertTrue(ClusterDetector.detectAndCluster(new class_3218(2L), center, 12, 4.0f).isEmpty());
    }

    @Test
    void aClusterFliesLandsAndPutsItsBlocksBackDroppingThoseWhoseSpotIsTaken() throws Exception {
        StandInHost.loadMod();
        class_3218 world = new class_3218(1L);
        // A 21×21 floor of field_10340 at y −1 for the cluster to land on.
        fill(world, class_2246.field_10340, -10, -1, -10, 10, -1, 10);
        ClusterEntity cluster = new ClusterEntity(ModEntities.CLUSTER, world, data(new class_243(0.5, 6.0, 0.5), new class_243(0.3, 0.2, 0.0)));
        world.method_8649(cluster);
        int ticks = 0;
        // Ticks until the cluster is removed, with 100 as a cap so a cluster that never lands
        // still ends the loop.
        while (!cluster.method_31481() && ticks < 100) {
            world.tickEntities();
            ticks++;
        }
        assertTrue(cluster.method_31481());
        // At most 61 ticks, in line with the 60-tick remaining life checked in the next test.
        assertTrue(ticks <= 61, "placed by the end of its lifetime");
        class_2338 base = cluster.method_24515();
        // The base lands at y 0, just above the floor.
        assertEquals(0, base.method_10264());
        assertTrue(base.method_10263() > 0, "flew along its velocity");
        assertSame(class_2246.field_10314, world.method_8320(base).method_26204());
        assertSame(class_2246.field_10314, world.method_8320(base.method_10078()).method_26204());
        assertEquals(3, world.method_8320(base.method_10084()).get(class_2488.field_11518));
        // The floor block under the base stays field_10340, so the field_10446 at offset (0,−1,0)
        // has no room and becomes the single drop.
        assertSame(class_2246.field_10340, world.method_8320(base.method_10074()).method_26204());
        assertEquals(1, world.drops.size());
        assertSame(class_2246.field_10446, world.drops.get(0).state().method_26204(), "the block whose spot is taken drops");
    }

    @Test
    void itsBlocksSurviveSaveAndLoadAndReachTheClientCopy() throws Exception {
        StandInHost.loadMod();
        class_3218 world = new class_3218(1L);
        ClusterData data = data(new class_243(0.5, 6.0, 0.5), class_243.ZERO);
        ClusterEntity cluster = new ClusterEntity(ModEntities.CLUSTER, world, data);

        // A write and load round trip must give a ClusterEntity with the same block map and a
        // fresh remaining life of 60.
        class_1297 loaded = class_1297.loadEntity(cluster.writeNbt(), world);
        assertInstanceOf(ClusterEntity.class, loaded);
        assertEquals(data.getBlocks(), ((ClusterEntity) loaded).getBlocks());
        assertEquals(60, ((ClusterEntity) loaded).getRemainingLife());

        // copyTo a client world must carry the same block map.
        class_1297 copy = cluster.copyTo(new class_1937(true, 2L));
        assertEquals(data.getBlocks(), ((ClusterEntity) copy).getBlocks());
    }

    @Test
    void theRendererDrawsEachVisibleBlockAtItsOffsetAndSkipsInvisibleOnes() throws Exception {
        StandInHost.loadMod();
        // Three entries, one of them field_10124, which the renderer must not draw.
        ClusterData data = new ClusterData(Map.of(new class_2338(2, 0, -1), class_2246.field_10340.method_9564(),
                new class_2338(0, 1, 0), class_2246.field_10514.method_9564(),
                new class_2338(1, 0, 0), class_2246.field_10124.method_9564()), class_243.ZERO, class_243.ZERO);
        class_1297 copy = new ClusterEntity(ModEntities.CLUSTER, new class_3218(1L), data).copyTo(new class_1937(true, 2L));
        class_776 blocks = class_310.method_1551().method_1541();
        int drawn = blocks.draws.size();
        class_4587 matrices = new class_4587();
        EntityRendererRegistry.get(ModEntities.CLUSTER).create(new class_5617.class_5618(blocks))
                .method_3936((ClusterEntity) copy, 0.0f, 0.0f, matrices, new class_4597() { }, 0xF000F0);
        assertEquals(1, matrices.depth());
        List<class_776.Draw> draws = blocks.draws.subList(drawn, blocks.draws.size());
        assertEquals(2, draws.size(), "air is not drawn");
        for (class_776.Draw draw : draws) {
            // Without rotation each block is drawn at its offset shifted by −0.5 on x and z:
            // (2,0,−1) becomes (1.5,0,−1.5) and (0,1,0) becomes (−0.5,1,−0.5).
            Vector3f at = draw.matrix().getTranslation(new Vector3f());
            if (draw.state().method_27852(class_2246.field_10340)) {
                assertEquals(new Vector3f(1.5f, 0.0f, -1.5f), at);
            } else {
                assertSame(class_2246.field_10514, draw.state().method_26204());
                assertEquals(new Vector3f(-0.5f, 1.0f, -0.5f), at);
            }
        }

        // Once the client copy has spun, its blocks are drawn turned by its visual rotation.
        ((ClusterEntity) copy).method_5773();
        // After one method_5773 tick the client copy has a visual rotation, and the first draw of
        // a fresh render reflects it.
        int spun = blocks.draws.size();
        EntityRendererRegistry.get(ModEntities.CLUSTER).create(new class_5617.class_5618(blocks))
                .method_3936((ClusterEntity) copy, 0.0f, 0.0f, new class_4587(), new class_4597() { }, 0xF000F0);
        Vector3f turned = blocks.draws.get(spun).matrix().getTranslation(new Vector3f());
        // The expected transform lifts by 0.5, rotates about Y and then X by the visual rotation,
        // and applies the offset shifted by −0.5 on every axis, so (2,0,−1) becomes
        // (1.5,−0.5,−1.5). With zero rotation this reduces to the unrotated positions above.
        Vector3f expected = new org.joml.Matrix4f().translate(0, 0.5f, 0)
                .rotateY((float) Math.toRadians(((ClusterEntity) copy).getVisualRotationY()))
                .rotateX((float) Math.toRadians(((ClusterEntity) copy).getVisualRotationX()))
                .translate(blocks.draws.get(spun).state().method_27852(class_2246.field_10340) ? new Vector3f(1.5f, -0.5f, -1.5f)
                        : new Vector3f(-0.5f, 0.5f, -0.5f))
                .getTranslation(new Vector3f());
        // A small tolerance because the two float matrix paths may round differently.
        assertTrue(turned.distance(expected) < 1e-5f, turned + " vs " + expected);
    }
}
