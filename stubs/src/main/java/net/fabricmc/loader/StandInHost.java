// Stands in for the game and Fabric's loader: loads the mod through fabric.mod.json and plays the host.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import org.joml.Vector3f;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1540;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_7706;
import net.minecraft.class_776;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

public final class StandInHost {
    private static boolean loaded;
    private static JsonObject modJson;

    private StandInHost() {
    }

    /**
     * Loads the mod once, as the game does: its main entrypoints, then its client ones.
     */
    public static synchronized void loadMod() throws ReflectiveOperationException {
        if (loaded) {
            return;
        }
        loaded = true;
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        // Unlike Fabric Loader, each entrypoint here must be a plain class name with a no-argument
        // constructor, since the value is read as a string and instantiated reflectively.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main.getAsString())).onInitialize();
        }
        // Client entrypoints always run here after the main ones, whereas Fabric runs them only in
        // a client environment.
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client.getAsString())).onInitializeClient();
        }
    }

    private static JsonObject readModJson() {
        if (modJson != null) {
            return modJson;
        }
        InputStream in = StandInHost.class.getResourceAsStream("/fabric.mod.json");
        if (in == null) {
            throw new IllegalStateException("fabric.mod.json is not on the class path");
        }
        modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return modJson;
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        printRegistrations();
        if (args.length > 0) {
            run(args[0], args.length > 1 ? args[1] : "flint_and_steel");
        }
    }

    /**
     * A small world: a grass-topped stone floor on bedrock, 41 by 41, with water, lava, fire, an
     * oak tree, wool and tall grass on it.
     */
    public static MinecraftServer buildWorld(long seed) {
        MinecraftServer server = new MinecraftServer(seed);
        class_3218 world = server.getWorld();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                world.method_8652(new class_2338(x, -5, z), class_2246.field_9987.method_9564(), 3);
                for (int y = -4; y <= -2; y++) {
                    world.method_8652(new class_2338(x, y, z), class_2246.field_10340.method_9564(), 3);
                }
                world.method_8652(new class_2338(x, -1, z), class_2246.field_10219.method_9564(), 3);
            }
        }
        for (int x = 3; x <= 5; x++) {
            for (int z = -6; z <= -4; z++) {
                world.method_8652(new class_2338(x, -1, z), class_2246.field_10382.method_9564(), 3);
                world.method_8652(new class_2338(-x, -1, -z), class_2246.field_10164.method_9564(), 3);
            }
        }
        for (int y = 0; y <= 3; y++) {
            world.method_8652(new class_2338(-4, y, -4), class_2246.field_10431.method_9564(), 3);
        }
        for (int x = -5; x <= -3; x++) {
            for (int z = -5; z <= -3; z++) {
                world.method_8652(new class_2338(x, 4, z), class_2246.field_10503.method_9564(), 3);
            }
        }
        class_2248[] wool = {class_2246.field_10446, class_2246.field_10314, class_2246.field_10514, class_2246.field_10170};
        for (int i = 0; i < wool.length; i++) {
            world.method_8652(new class_2338(i - 2, 0, 6), wool[i].method_9564(), 3);
            world.method_8652(new class_2338(i - 2, 0, -8), class_2246.field_10214.method_9564(), 3);
        }
        world.method_8652(new class_2338(6, 0, 6), class_2246.field_10036.method_9564(), 3);
        world.method_8652(new class_2338(7, 0, 6), class_2246.field_10036.method_9564(), 3);
        return server;
    }

    /**
     * Places a TNT block, lets a player use an item on it and ticks the server until the blast,
     * the blocks it launched, its cloud and its block ticks are over; then prints what happened.
     */
    private static void run(String tntName, String itemName) {
        String mod = readModJson().get("id").getAsString();
        class_2248 tnt = class_7923.field_41175.get(class_2960.method_60655(mod, tntName));
        class_1792 item = class_7923.field_41178.get(class_2960.method_60654(itemName));
        if (tnt == null || item == null) {
            System.out.println("Unknown " + (tnt == null ? "TNT " + tntName : "item " + itemName));
            return;
        }
        MinecraftServer server = buildWorld(42L);
        class_3218 world = server.getWorld();
        class_3222 player = new class_3222(world);
        player.method_5814(4.5, 0.0, 0.5);
        world.method_8649(player);
        class_2338 pos = new class_2338(0, 0, 0);
        world.method_8652(pos, tnt.method_9564(), 3);
        Map<class_2338, class_2680> before = new HashMap<>(world.blocks());

        class_1799 stack = new class_1799(item, 1);
        class_9062 result = world.method_8320(pos).useItemOn(stack, world, pos, player, class_1268.MAIN_HAND);
        System.out.println("Used " + item + " on " + tnt + ": " + result + "; the stack is now " + stack);
        class_1297 primed = world.entities().stream().filter(e -> e != player).findFirst().orElse(null);
        if (primed == null) {
            System.out.println("Nothing was lit.");
            return;
        }
        System.out.println("Primed " + primed.getType() + " at " + primed.method_19538() + " with fuse " + fuse(primed));
        // The game would build the client's entity from a spawn packet and tracked-data updates;
        // here the client world gets one copy of the server's blocks, and copyTo clones the entity
        // directly.
        class_1937 client = new class_1937(true, 7L);
        client.blocks().putAll(world.blocks());
        class_1297 clientCopy = primed.copyTo(client);
        client.method_8649(clientCopy);

        int ticks = 0;
        int blast = -1;
        while (ticks < 2000) {
            int particlesBefore = world.particles.size();
            server.tick();
            ticks++;
            if (blast < 0 && primed.method_31481()) {
                blast = ticks;
            } else if (blast >= 0 && world.particles.size() == particlesBefore && world.scheduledBlockTicks().isEmpty()
                    && world.entities().stream().noneMatch(e -> e instanceof class_1540)) {
                break;
            }
        }
        System.out.println("Blast after " + blast + " ticks; all over after " + ticks);
        Map<String, Integer> changes = new TreeMap<>();
        Set<class_2338> positions = new HashSet<>(before.keySet());
        positions.addAll(world.blocks().keySet());
        for (class_2338 p : positions) {
            class_2680 from = before.getOrDefault(p, class_2246.field_10124.method_9564());
            class_2680 to = world.method_8320(p);
            if (!from.equals(to)) {
                changes.merge(from + " -> " + to, 1, Integer::sum);
            }
        }
        System.out.println("Blocks changed: " + changes);
        System.out.println("Falling blocks launched " + world.launchedBlocks + ", landed " + world.landedBlocks
                + ", dropped " + world.drops.size());
        System.out.println("Block ticks scheduled " + world.blockTicksScheduled + ", run " + world.ranBlockTicks.size());
        System.out.println("Particles: " + countBy(world.particles, p -> p.type().toString()));
        System.out.println("Sounds: " + countBy(world.sounds, s -> s.sound().toString()));
        System.out.println("Player: velocity " + player.method_18798() + ", health " + player.getHealth()
                + ", fire ticks " + player.method_20802() + ", frozen ticks " + player.getFrozenTicks());
        for (class_1293 effect : player.getEffects().values()) {
            System.out.println("  effect " + effect.effect().comp_349() + " amplifier " + effect.amplifier()
                    + " for " + effect.duration() + " ticks");
        }
        playClient(client, clientCopy);
    }

    /**
     * Ticks the client copy through its fuse, rendering it at a few fuse values, and prints its
     * particles and each draw.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void playClient(class_1937 client, class_1297 copy) {
        System.out.println("Client copy, drawn by its renderer:");
        class_776 blockRenderer = class_310.method_1551().method_1541();
        class_897 renderer = EntityRendererRegistry.get((class_1299) copy.getType()).create(new class_5617.class_5618(blockRenderer));
        Set<Integer> renderAt = new HashSet<>(List.of(fuse(copy), 100, 40, 20, 9, 4, 1));
        for (int ticks = 0; !copy.method_31481() && ticks < 1000; ticks++) {
            int fuse = fuse(copy);
            if (renderAt.contains(fuse)) {
                int drawn = blockRenderer.draws.size();
                class_4587 matrices = new class_4587();
                // The game passes each frame's partial tick and the block's real light; here the
                // tick delta is fixed at 0.5 and the light at the packed full-brightness value.
                renderer.method_3936(copy, 0.0f, 0.5f, matrices, new class_4597() { }, 0xF000F0);
                for (class_776.Draw draw : blockRenderer.draws.subList(drawn, blockRenderer.draws.size())) {
                    Vector3f at = draw.matrix().getTranslation(new Vector3f());
                    System.out.printf("  fuse %d: %s, flash %s, at (%.3f, %.3f, %.3f), stack depth after %d%n", fuse,
                            draw.state(), draw.flash(), at.x, at.y, at.z, matrices.depth());
                }
            }
            client.tickEntities();
        }
        System.out.println("Client particles: " + countBy(client.particles, p -> p.type().toString()));
    }

    /**
     * The fuse as the entity saves it.
     */
    private static int fuse(class_1297 entity) {
        return entity.writeNbt().method_10568("Fuse");
    }

    private static <T> Map<String, Integer> countBy(List<T> list, Function<T, String> key) {
        Map<String, Integer> counts = new TreeMap<>();
        list.forEach(t -> counts.merge(key.apply(t), 1, Integer::sum));
        return counts;
    }

    private static void printRegistrations() {
        String mod = readModJson().get("id").getAsString();
        System.out.println("Blocks:");
        class_7923.field_41175.entrySet().stream().filter(e -> isMod(e.getKey(), mod))
                .forEach(e -> System.out.println("  " + e.getKey()));
        System.out.println("Items:");
        class_7923.field_41178.entrySet().stream().filter(e -> isMod(e.getKey(), mod))
                .forEach(e -> System.out.println("  " + e.getKey()));
        System.out.println("Entity types and their renderers:");
        for (Map.Entry<class_2960, class_1299<?>> e : class_7923.field_41177.entrySet()) {
            if (isMod(e.getKey(), mod)) {
                class_5617<?> factory = EntityRendererRegistry.get(e.getValue());
                String renderer = factory == null ? "no renderer"
                        : factory.create(new class_5617.class_5618(class_310.method_1551().method_1541())).getClass().getSimpleName();
                System.out.println("  " + e.getKey() + " -> " + renderer);
            }
        }
        System.out.println("Creative tab entries: " + ItemGroupEvents.buildTab(class_7706.field_40198));
    }

    private static boolean isMod(class_2960 id, String mod) {
        return id.getNamespace().equals(mod);
    }
}
