/*
 * Drives four TNT blocks from lighting to detonation, each in a fresh Scene, and checks what
 * follows: how many blocks were launched, which blocks survive, and the player's velocity, health,
 * effects and particle cloud. blast lights the block with a single field_8884 stack, finds the
 * primed entity and asserts it goes off after exactly its fuse. The tests then read the test
 * world's own counters and lists (launchedBlocks, landedBlocks, particles, sounds) and the
 * player's state. assertBedrockAndFluidsStay, block, cloudTicks and effects are the shared checks.
 */
package com.prinolin.advancedexplosions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinolin.advancedexplosions.registry.ModBlocks;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class BlastTest {
    /**
     * Lights the block with flint and steel and ticks until its primed entity has gone off.
     */
    static Scene blast(class_2248 block, int fuse) throws Exception {
        // The player stands at 4.5, on the positive side of the TNT at AT, so the tests read a
        // push away from the blast as a positive field_1352 of the player's velocity.
        Scene scene = new Scene(4.5);
        // This field_10382 at (18,-1,18) is far from AT, and assertBedrockAndFluidsStay checks it
        // after every blast, the crater case included.
        scene.world.method_8652(new class_2338(18, -1, 18), class_2246.field_10382.method_9564(), 3);
        scene.useOn(block, new class_1799(class_1802.field_8884, 1));
        class_1297 primed = scene.primed();
        // tickUntilGone stops once the entity is removed, so equality means it went off on exactly
        // the fuse's last tick, for example 80 ticks for ADVANCED_TNT; an entity that never goes
        // off yields 1000 and fails here.
        assertEquals(fuse, scene.tickUntilGone(primed));
        return scene;
    }

    /**
     * Checks the whole 41×41 layer at y -5 (x and z from -20 to 20) and the far fluid; when
     * craterOverNearFluids is true the two nearer fluid cells at (4,-1,-5) and (-4,-1,5) are not
     * checked.
     */
    static void assertBedrockAndFluidsStay(Scene scene, boolean craterOverNearFluids) {
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                assertSame(class_2246.field_9987, block(scene, x, -5, z), "bedrock at " + x + "," + z);
            }
        }
        assertSame(class_2246.field_10382, block(scene, 18, -1, 18));
        if (!craterOverNearFluids) {
            assertSame(class_2246.field_10382, block(scene, 4, -1, -5));
            assertSame(class_2246.field_10164, block(scene, -4, -1, 5));
        }
    }

    static class_2248 block(Scene scene, int x, int y, int z) {
        return scene.world.method_8320(new class_2338(x, y, z)).method_26204();
    }

    /**
     * Ticks on and counts the ticks in which the world got new particles: the cloud's lifetime
     * less its first tick, which comes in the blast's own tick.
     */
    static int cloudTicks(Scene scene) {
        // 300 ticks outlasts the longest cloud the tests expect (200), so the whole lifetime is
        // counted; a tick counts only if the particle list grew during it.
        int ticks = 0;
        for (int i = 0; i < 300; i++) {
            int before = scene.world.particles.size();
            scene.server.tick();
            if (scene.world.particles.size() > before) {
                ticks++;
            }
        }
        return ticks;
    }

    static Set<String> effects(Scene scene) {
        // Effects are compared by the name of comp_349(), so the tests match sets of field names
        // and a repeated effect counts once.
        return scene.player.getEffects().values().stream().map(e -> e.effect().comp_349().name()).collect(Collectors.toSet());
    }

    @Test
    void advancedClearsARadius8SphereLaunchesAtMost150AndPushesThePlayer() throws Exception {
        Scene scene = blast(ModBlocks.ADVANCED_TNT, 80);
        // Exactly 150, the bound in the test name, so this world supplies at least that many
        // launchable blocks inside the sphere.
        assertEquals(150, scene.world.launchedBlocks);
        assertBedrockAndFluidsStay(scene, false);
        // From the origin, (0,-4,5) lies about 6.4 away (√(16+25)) and must be cleared, while
        // (0,-4,9) lies about 9.8 away (√(16+81)) and must stay field_10340.
        assertTrue(scene.world.method_8320(new class_2338(0, -4, 5)).method_26215());
        assertSame(class_2246.field_10340, block(scene, 0, -4, 9));
        assertTrue(scene.player.method_18798().field_1352 > 0.2, "pushed away from the blast");
        // Full health: at 4.5 the advanced blast pushes the player but does no damage.
        assertEquals(20.0f, scene.player.getHealth());

        // The launched blocks fly and land as blocks again.
        for (int i = 0; i < 300 && scene.world.entities().stream().anyMatch(e -> e instanceof class_1540); i++) {
            scene.server.tick();
        }
        // The loop above ticks until no class_1540 entity is left, at most 300 ticks; then at
        // least one must have landed and a field_10340 must exist at y 0 or above.
        assertTrue(scene.world.landedBlocks > 0);
        assertTrue(scene.world.blocks().entrySet().stream()
                .anyMatch(e -> e.getKey().method_10264() >= 0 && e.getValue().method_27852(class_2246.field_10340)));
    }

    @Test
    void megaLaunchesAtMost300SetsFiresAndHurtsThePlayerInside15() throws Exception {
        Scene scene = blast(ModBlocks.MEGA_TNT, 100);
        // 300 for MEGA_TNT, against 150 for advanced and 500 and 800 for the later types.
        assertEquals(300, scene.world.launchedBlocks);
        assertBedrockAndFluidsStay(scene, false);
        assertTrue(scene.world.blocks().values().stream().anyMatch(s -> s.method_27852(class_2246.field_10036)));
        assertTrue(scene.player.method_18798().field_1352 > 0.5);
        // The player at 4.5 is inside this blast's damage range, so health drops below 20.
        assertTrue(scene.player.getHealth() < 20.0f);
    }

    @Test
    void nuclearIrradiatesBurnsAndHurtsAndItsCloudRunsFor120Ticks() throws Exception {
        Scene scene = blast(ModBlocks.NUCLEAR_TNT, 160);
        assertEquals(500, scene.world.launchedBlocks);
        assertBedrockAndFluidsStay(scene, false);
        // Nuclear applies exactly these three effects, each with amplifier 1 per the loop below.
        assertEquals(Set.of("field_5920", "field_5911", "field_5903"), effects(scene));
        for (class_1293 effect : scene.player.getEffects().values()) {
            assertEquals(1, effect.amplifier());
        }
        assertTrue(scene.player.getHealth() < 20.0f);
        assertTrue(scene.player.method_20802() > 0);
        assertTrue(scene.player.method_18798().field_1352 > 1.0);
        // At least one recorded sound must be field_14624.
        assertFalse(scene.world.sounds.stream().filter(s -> s.sound().name().equals("field_14624")).toList().isEmpty(), "beeps");
        // One less than the 120-tick lifetime because the cloud's first tick falls in the blast
        // tick, which blast already ran.
        assertEquals(120 - 1, cloudTicks(scene));
    }

    @Test
    void hiroshimaCarvesACraterClearsRadius50AndItsCloudRunsFor200Ticks() throws Exception {
        Scene scene = blast(ModBlocks.HIROSHIMA_TNT, 200);
        assertEquals(800, scene.world.launchedBlocks);
        // true: the crater may reach the two near fluid cells, so only bedrock and the far fluid
        // are checked.
        assertBedrockAndFluidsStay(scene, true);
        // The column under AT must be empty from y 0 down to y -4, one layer above the bedrock at
        // -5.
        for (int y = 0; y >= -4; y--) {
            assertTrue(scene.world.method_8320(new class_2338(0, y, 0)).method_26215(), "crater at y " + y);
        }
        List<String> stone = scene.world.blocks().values().stream().filter(s -> s.method_27852(class_2246.field_10340))
                .map(Object::toString).toList();
        // Not one field_10340 may be left among the world's stored blocks.
        assertTrue(stone.isEmpty(), "everything breakable within 50 is cleared");
        assertEquals(Set.of("field_5920", "field_5899", "field_5911", "field_5909", "field_5901", "field_5916"), effects(scene));
        assertTrue(scene.player.method_18798().field_1352 > 1.0);
        assertTrue(scene.player.getHealth() < 20.0f);
        assertEquals(200 - 1, cloudTicks(scene));
    }
}
