// Stands in for the game's server: one world, ticked by the host.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

public class MinecraftServer {
    private final class_3218 world;

    public MinecraftServer(long seed) {
        this.world = new class_3218(seed);
    }

    public class_3218 getWorld() {
        return world;
    }

    /**
     * One server tick: the time moves on, every live entity ticks, END_SERVER_TICK fires, due block
     * ticks run.
     */
    public void tick() {
        world.tickTime();
        world.tickEntities();
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) {
            listener.onEndTick(this);
        }
        world.runBlockTicks();
    }
}
