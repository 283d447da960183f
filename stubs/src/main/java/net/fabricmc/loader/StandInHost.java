// Stands in for the game and Fabric's loader: loads the mod through fabric.mod.json and plays the host.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class StandInHost {
    private static boolean loaded;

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
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main.getAsString())).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client.getAsString())).onInitializeClient();
        }
    }

    private static JsonObject readModJson() {
        InputStream in = StandInHost.class.getResourceAsStream("/fabric.mod.json");
        if (in == null) {
            throw new IllegalStateException("fabric.mod.json is not on the class path");
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        printRegistrations();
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
