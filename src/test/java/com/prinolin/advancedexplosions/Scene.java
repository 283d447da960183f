/*
 * Shared fixture for the tests. Each Scene loads the mod, builds a server world from seed 42 and
 * adds a player at (playerX, 0, 0.5). Helpers place a block at AT and use an item on it, find the
 * primed entity, read a fuse from NBT and tick the server. Tests read server, world and player
 * directly.
 */
package com.prinolin.advancedexplosions;

import net.fabricmc.loader.StandInHost;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

/**
 * The start's world with the mod loaded, a player on it and a TNT block at AT.
 */
final class Scene {
    /**
     * Block origin; primed entities appear at its centre, (0.5, 0, 0.5).
     */
    static final class_2338 AT = new class_2338(0, 0, 0);

    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;

    /**
     * Every Scene uses seed 42, so each test starts from the same world.
     */
    Scene(double playerX) throws ReflectiveOperationException {
        StandInHost.loadMod();
        server = StandInHost.buildWorld(42L);
        world = server.getWorld();
        player = new class_3222(world);
        player.method_5814(playerX, 0.0, 0.5);
        world.method_8649(player);
    }

    class_9062 useOn(class_2248 block, class_1799 stack) {
        // Overwrites whatever is at AT, then uses the item on the new block's state with the main
        // hand and returns the result.
        world.method_8652(AT, block.method_9564(), 3);
        return world.method_8320(AT).useItemOn(stack, world, AT, player, class_1268.MAIN_HAND);
    }

    class_1297 primed() {
        // Returns the first entity that is neither the player nor a class_1540 in world.entities()
        // order, or null when there is none.
        return world.entities().stream().filter(e -> e != player && !(e instanceof class_1540)).findFirst().orElse(null);
    }

    static int fuse(class_1297 entity) {
        // Reads the fuse from a freshly written NBT compound rather than from a field.
        return entity.writeNbt().method_10568("Fuse");
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Ticks the server until the entity is gone and returns how many ticks that took.
     */
    int tickUntilGone(class_1297 entity) {
        int ticks = 0;
        // Capped at 1000 ticks; an entity that is never removed returns 1000, which any fuse check
        // then rejects.
        while (!entity.method_31481() && ticks < 1000) {
            server.tick();
            ticks++;
        }
        return ticks;
    }
}
