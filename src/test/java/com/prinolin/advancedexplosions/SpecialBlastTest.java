/*
 * Follows four special TNT types through their fuse and blast in Scene worlds. Implosion and
 * scatter move blocks as class_1540 entities while burning and then fling them; cryo and napalm
 * convert blocks around them and leave effects on the player. light places and lights a block
 * without ticking, fallingBlocks lists the live class_1540 entities and count tallies one block in
 * world.blocks(). Direction of motion is judged by comparing snapshots taken one tick apart.
 */
package com.prinolin.advancedexplosions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinolin.advancedexplosions.registry.ModBlocks;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

class SpecialBlastTest {
    static Scene light(class_2248 block) throws Exception {
        Scene scene = new Scene(4.5);
        scene.useOn(block, new class_1799(class_1802.field_8884, 1));
        return scene;
    }

    static List<class_1540> fallingBlocks(Scene scene) {
        // Removed entities are left out, so only blocks still in flight are listed.
        return scene.world.entities().stream().filter(e -> e instanceof class_1540 && !e.method_31481())
                .map(e -> (class_1540) e).toList();
    }

    static long count(Scene scene, class_2248 block) {
        return scene.world.blocks().values().stream().filter(s -> s.method_27852(block)).count();
    }

    @Test
    void implosionPullsBlocksAndThePlayerInWhileBurningThenFlingsThemOut() throws Exception {
        Scene scene = light(ModBlocks.IMPLOSION_TNT);
        class_1297 primed = scene.primed();
        // 50 of implosion's 100 fuse ticks, well before the blast.
        scene.tick(50);
        assertTrue(scene.world.launchedBlocks > 0, "blocks pulled before the blast");
        class_243 center = primed.method_19538();
        List<class_1540> earlier = fallingBlocks(scene);
        scene.server.tick();
        // Entities that appear after one more tick are the ones pulled in that tick.
        List<class_1540> pulled = fallingBlocks(scene).stream().filter(b -> !earlier.contains(b)).toList();
        assertFalse(pulled.isEmpty());
        long inward = pulled.stream().filter(b -> isInward(b, center)).count();
        // At least nine tenths, using integer division: with 25 pulled, 25·9/10 = 22 must be
        // moving inward.
        assertTrue(inward >= pulled.size() * 9 / 10, inward + " of " + pulled.size() + " pulled toward the TNT");
        assertTrue(scene.player.method_18798().field_1352 < 0, "the player is pulled in");

        // 50 + 1 + 48 = 99 ticks, so the next tick is the 100th and sets the TNT off.
        scene.tick(48);
        double pulledX = scene.player.method_18798().field_1352;
        float health = scene.player.getHealth();
        // Blocks off the core axis are flung outward; those on it in a random direction.
        Map<class_1540, Double> offAxis = fallingBlocks(scene).stream().filter(b -> horizontal(b, center) > 1.0)
                .collect(Collectors.toMap(b -> b, b -> horizontal(b, center)));
        // offAxis has recorded, just before this tick, the horizontal distance of each block more
        // than 1 from the core axis; blocks nearer the axis are left out.
        scene.server.tick();
        assertTrue(primed.method_31481());
        assertTrue(offAxis.size() > 20);
        // A block counts as flung out if its horizontal distance grew during the blast tick.
        long outward = offAxis.entrySet().stream().filter(e -> horizontal(e.getKey(), center) > e.getValue()).count();
        assertTrue(outward >= offAxis.size() * 9 / 10, outward + " of " + offAxis.size() + " flung out");
        // The core column is broken from y −1 to −4, while field_9987 at y −5 stays.
        for (int y = -1; y >= -4; y--) {
            assertTrue(scene.world.method_8320(new class_2338(0, y, 0)).method_26215(), "core broken at y " + y);
        }
        assertSame(class_2246.field_9987, scene.world.method_8320(new class_2338(0, -5, 0)).method_26204());
        // The push must exceed the pulled-in velocity by more than 1.0.
        assertTrue(scene.player.method_18798().field_1352 > pulledX + 1.0, "pushed away");
        assertTrue(scene.player.getHealth() < health);
    }

    /**
     * Whether the block's horizontal velocity points toward center.
     */
    static boolean isInward(class_1540 block, class_243 center) {
        class_243 offset = block.method_19538().method_1020(center);
        class_243 velocity = block.method_18798();
        // Dot product of the horizontal offset and velocity; negative means the block moves back
        // toward center, for example offset (2, 0) with velocity (−0.3, 0) gives −0.6.
        return offset.field_1352 * velocity.field_1352 + offset.field_1350 * velocity.field_1350 < 0;
    }

    static double horizontal(class_1540 block, class_243 center) {
        // Distance in the horizontal plane only; y is ignored.
        return Math.hypot(block.method_23317() - center.field_1352, block.method_23321() - center.field_1350);
    }

    @Test
    void scatterLiftsBlocksWhileBurningThenLaunchesThemSideways() throws Exception {
        Scene scene = light(ModBlocks.SCATTER_TNT);
        class_1297 primed = scene.primed();
        // Halfway through scatter's 80-tick fuse.
        scene.tick(40);
        assertTrue(scene.world.launchedBlocks > 0, "blocks lifted before the blast");
        assertTrue(fallingBlocks(scene).stream().anyMatch(b -> b.method_23318() > 2.0), "lifted blocks float up");

        // 40 + 39 = 79 ticks, so the following tick is the 80th and sets the TNT off.
        scene.tick(39);
        double velocityX = scene.player.method_18798().field_1352;
        scene.server.tick();
        assertTrue(primed.method_31481());
        List<class_1540> launched = fallingBlocks(scene);
        assertFalse(launched.isEmpty());
        for (class_1540 block : launched) {
            class_243 v = block.method_18798();
            // The horizontal speed must exceed 1.5 unless one horizontal component is exactly 0;
            // (0.5, 0, 0.5) fails, since its speed is about 0.71.
            assertTrue(Math.hypot(v.field_1352, v.field_1350) > 1.5 || v.field_1352 == 0 || v.field_1350 == 0,
                    "launched sideways: " + v);
            // Near-level flight: vertical speed below 0.2 either way.
            assertTrue(Math.abs(v.field_1351) < 0.2, "level flight: " + v);
        }
        assertTrue(scene.player.method_18798().field_1352 > velocityX + 1.0, "pushed away");
        assertTrue(scene.player.getHealth() < 20.0f);
    }

    @Test
    void cryoFreezesWaterLavaAndFireLaysSnowAndChillsThePlayer() throws Exception {
        Scene scene = light(ModBlocks.CRYO_TNT);
        assertEquals(60, scene.tickUntilGone(scene.primed()));
        // Exactly 9 of each, the amount the world holds within reach of the blast.
        assertEquals(9, count(scene, class_2246.field_10295), "water to ice");
        assertEquals(9, count(scene, class_2246.field_10540), "lava to obsidian");
        assertEquals(0, count(scene, class_2246.field_10036), "fire put out");
        List<Map.Entry<class_2338, class_2680>> snow = scene.world.blocks().entrySet().stream()
                .filter(e -> e.getValue().method_27852(class_2246.field_10477)).toList();
        assertFalse(snow.isEmpty());
        for (Map.Entry<class_2338, class_2680> layer : snow) {
            int layers = layer.getValue().get(class_2488.field_11518);
            // Each snow layer has 1 to 3 layers, and the block under it must pass method_26216.
            assertTrue(layers >= 1 && layers <= 3);
            class_2338 below = layer.getKey().method_10074();
            assertTrue(scene.world.method_8320(below).method_26216(scene.world, below), "snow on solid ground");
        }
        assertTrue(count(scene, class_2246.field_10225) + count(scene, class_2246.field_10491) > 0, "ground frozen");
        Set<String> effects = scene.player.getEffects().values().stream().map(e -> e.effect().comp_349().name())
                .collect(Collectors.toSet());
        assertEquals(Set.of("field_5909", "field_5901"), effects);
        // Cryo leaves 200 frozen ticks and takes 4 health, from 20 to 16.
        assertEquals(200, scene.player.getFrozenTicks());
        assertEquals(16.0f, scene.player.getHealth(), 1.0e-4f);
    }

    @Test
    void napalmBurnsEvaporatesPoolsLavaScorchesAndBurnsThePlayer() throws Exception {
        Scene scene = new Scene(4.5);
        // Before lighting, each field_10219 in the 9×9 square under the TNT is replaced by
        // field_10340, so grass can only burn further out.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                class_2338 ground = new class_2338(x, -1, z);
                if (scene.world.method_8320(ground).method_27852(class_2246.field_10219)) {
                    scene.world.method_8652(ground, class_2246.field_10340.method_9564(), 3);
                }
            }
        }
        scene.useOn(ModBlocks.NAPALM_TNT, new class_1799(class_1802.field_8884, 1));
        assertEquals(60, scene.tickUntilGone(scene.primed()));
        assertEquals(0, count(scene, class_2246.field_10382), "water evaporated");
        assertTrue(count(scene, class_2246.field_10036) > 20, "fire");
        // 41·41 = 1681 cells, less the 81 replaced here and 9 + 9 others, gives 1582; the count
        // must fall below that.
        assertTrue(count(scene, class_2246.field_10219) < 41 * 41 - 81 - 9 - 9, "grass caught fire");
        assertTrue(count(scene, class_2246.field_10092) > 0, "ground scorched");
        long lava = count(scene, class_2246.field_10164);
        assertTrue(lava > 9, "lava pools beside the 9 lava blocks of the world");
        // Each lava block beyond the world's 9 has exactly one scheduled tick, and every scheduled
        // tick is for field_10164.
        assertEquals(lava - 9, scene.world.scheduledBlockTicks().size());
        assertTrue(scene.world.scheduledBlockTicks().stream().allMatch(t -> t.block() == class_2246.field_10164));
        // After 199 more ticks the pools are still there; the 200th removes them, leaving the 9
        // and no scheduled ticks.
        scene.tick(199);
        assertEquals(lava, count(scene, class_2246.field_10164));
        scene.server.tick();
        assertEquals(9, count(scene, class_2246.field_10164), "the pools are taken away 200 ticks after the blast's");
        assertTrue(scene.world.scheduledBlockTicks().isEmpty());
        // Napalm leaves 200 on method_20802 and takes 8 health, from 20 to 12.
        assertEquals(200, scene.player.method_20802());
        assertEquals(12.0f, scene.player.getHealth(), 1.0e-4f);
        assertTrue(scene.player.method_18798().field_1352 > 0.5);
    }
}
