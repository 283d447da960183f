// Stands in for the game's server world: particles for clients, players and block ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<BlockTick> scheduled = new ArrayList<>();
    public final List<BlockTick> ranBlockTicks = new ArrayList<>();
    public int blockTicksScheduled;
    private long time;

    public class_3218(long seed) {
        super(false, seed);
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(new Particle(particle, new class_243(x, y, z), count));
        return count;
    }

    public List<class_3222> method_18456() {
        return method_18467(class_3222.class, new class_238(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
    }

    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        scheduled.add(new BlockTick(pos, block, time + delay));
        blockTicksScheduled++;
    }

    public long method_8510() {
        return time;
    }

    public List<BlockTick> scheduledBlockTicks() {
        return scheduled;
    }

    /**
     * The host counts the time at the start of each tick, as the game does.
     */
    public void tickTime() {
        time++;
    }

    /**
     * The host runs the block ticks that are due, for blocks still in place.
     */
    public void runBlockTicks() {
        scheduled.removeIf(tick -> {
            if (tick.due() > time) {
                return false;
            }
            if (method_8320(tick.pos()).method_27852(tick.block())) {
                ranBlockTicks.add(tick);
            }
            return true;
        });
    }

    public record BlockTick(class_2338 pos, class_2248 block, long due) {
    }
}
