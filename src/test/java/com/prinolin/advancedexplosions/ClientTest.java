/*
 * Checks the client side of every TNT in LightingTest.ALL. The renderer bound to each entity type
 * must draw that type's block, flash on a per-type rhythm and move as the fuse runs out. A client
 * copy of a primed entity must spawn particles only for some types while the server world gets
 * none. render sets the fuse by reflection, builds the renderer from EntityRendererRegistry and
 * reads the one draw added to the shared BLOCKS list.
 */
package com.prinolin.advancedexplosions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinolin.advancedexplosions.registry.ModEntities;

import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.StandInHost;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_897;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * A single shared instance whose draws list only grows; render compares sizes before and after
     * a call to find its own draw.
     */
    static final class_776 BLOCKS = class_310.method_1551().method_1541();

    /**
     * Renders the entity at the given fuse with the renderer bound to its type and returns the one
     * block it drew.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_776.Draw render(class_1297 entity, int fuse) throws Exception {
        // Reflection because the entity is typed as class_1297; a type without a public
        // setFuse(int) throws here.
        entity.getClass().getMethod("setFuse", int.class).invoke(entity, fuse);
        class_897 renderer = EntityRendererRegistry.get((class_1299) entity.getType()).create(new class_5617.class_5618(BLOCKS));
        class_4587 matrices = new class_4587();
        int drawn = BLOCKS.draws.size();
        renderer.method_3936(entity, 0.0f, 0.5f, matrices, new class_4597() { }, 0xF000F0);
        // Depth 1 after rendering means each push the renderer made was popped again.
        assertEquals(1, matrices.depth(), "matrix stack left balanced");
        // Exactly one new draw, which is returned; a renderer drawing nothing or two blocks fails
        // here.
        assertEquals(drawn + 1, BLOCKS.draws.size());
        return BLOCKS.draws.get(drawn);
    }

    @Test
    void everyRendererDrawsItsOwnBlockMovingAndFlashingOnItsRhythm() throws Exception {
        StandInHost.loadMod();
        // Worked examples: everyFive flashes for fuse 0–4 and 10–14 but not 5–9. hiroshima divides
        // by 2 below 40, by 4 below 100 and by 6 otherwise, so fuse 30 gives 15 (no flash), 50
        // gives 12 (flash) and 150 gives 25 (no flash).
        IntPredicate everyFive = fuse -> fuse / 5 % 2 == 0;
        IntPredicate everyThree = fuse -> fuse / 3 % 2 == 0;
        IntPredicate hiroshima = fuse -> fuse / (fuse < 40 ? 2 : fuse < 100 ? 4 : 6) % 2 == 0;
        // Paired by index with LightingTest.ALL: nuclear and napalm flash every three ticks,
        // hiroshima has its own rhythm and the rest flash every five.
        List<IntPredicate> rhythms = List.of(everyFive, everyFive, everyThree, everyFive, everyFive, everyFive,
                everyThree, hiroshima);
        class_1937 client = new class_1937(true, 3L);
        for (int i = 0; i < LightingTest.ALL.size(); i++) {
            LightingTest.Tnt tnt = LightingTest.ALL.get(i);
            class_1297 entity = tnt.type().create(client);
            // Every fuse from 0 to the full fuse, inclusive.
            for (int fuse = 0; fuse <= tnt.fuse(); fuse++) {
                class_776.Draw draw = render(entity, fuse);
                assertEquals(tnt.block().method_9564(), draw.state());
                assertEquals(rhythms.get(i).test(fuse), draw.flash(), tnt.type() + " flash at fuse " + fuse);
            }
            // Fuse 3 and fuse 4 must give different matrices.
            Matrix4f nearTheEnd = render(entity, 3).matrix();
            assertNotEquals(nearTheEnd, render(entity, 4).matrix(), tnt.type() + " moves as the fuse runs out");
        }
    }

    @Test
    void theClientCopySpawnsItsParticlesWhileTheServerCopyAddsNone() throws Exception {
        // The six types expected to spawn particles on the client; ADVANCED_TNT and NUCLEAR_TNT
        // must spawn none.
        Set<class_1299<?>> withParticles = Set.of(ModEntities.MEGA_TNT, ModEntities.IMPLOSION_TNT, ModEntities.SCATTER_TNT,
                ModEntities.CRYO_TNT, ModEntities.NAPALM_TNT, ModEntities.HIROSHIMA_TNT);
        for (LightingTest.Tnt tnt : LightingTest.ALL) {
            Scene scene = new Scene(4.5);
            scene.useOn(tnt.block(), new class_1799(class_1802.field_8884, 1));
            class_1297 primed = scene.primed();
            class_1937 client = new class_1937(true, 5L);
            // The client world gets the server's blocks so the copy ticks in the same
            // surroundings.
            client.blocks().putAll(scene.world.blocks());
            class_1297 copy = primed.copyTo(client);
            client.method_8649(copy);
            assertEquals(tnt.fuse(), Scene.fuse(copy));
            // Runs fuse − 1 ticks on both sides, so neither copy has gone off yet when the
            // particle lists are checked.
            for (int tick = 1; tick < tnt.fuse(); tick++) {
                scene.server.tick();
                client.tickEntities();
            }
            assertTrue(scene.world.particles.isEmpty(), tnt.type() + " server copy");
            assertEquals(withParticles.contains(tnt.type()), !client.particles.isEmpty(), tnt.type() + " client copy");
            // One more client tick, the fuse-th, must remove the copy.
            client.tickEntities();
            assertTrue(copy.method_31481(), "the client copy goes when its fuse runs out");
        }
    }
}
