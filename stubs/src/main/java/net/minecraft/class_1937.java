// Stands in for the game's world: blocks, entities, and the sounds, particles and drops it made.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_1937 {
    /**
     * Entities that fall this far below the floor are gone, as in the void.
     */
    public static final int VOID_Y = -128;

    public final class_5819 field_9229;
    private final boolean client;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Drop> drops = new ArrayList<>();
    public int launchedBlocks;
    public int landedBlocks;

    public class_1937(boolean client, long seed) {
        this.client = client;
        this.field_9229 = new class_5819(seed);
    }

    public boolean method_8608() {
        return client;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Flags are ignored and the result is always true; the game's version returns false when the
     * position is outside the world or the state is unchanged.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /**
     * Always leaves air, while the game's version leaves the fluid that was at the position, so a
     * waterlogged block leaves water.
     */
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public Map<class_2338, class_2680> blocks() {
        return blocks;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public List<class_1297> entities() {
        return entities;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && box.contains(entity.method_19538())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void method_8396(@Nullable class_1657 player, class_2338 pos, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        class_243 at = class_243.method_24953(pos);
        method_43128(player, at.field_1352, at.field_1351, at.field_1350, sound, category, volume, pitch);
    }

    public void method_43128(@Nullable class_1657 player, double x, double y, double z, class_3414 sound,
            class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(sound, new class_243(x, y, z), volume, pitch));
    }

    /**
     * Records every particle and drops its velocity; in the game only a client world shows
     * particles passed this way, and a server world ignores them.
     */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(particle, new class_243(x, y, z), 1));
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> class_7871<T> method_45448(class_5321<? extends class_2378<? extends T>> key) {
        if (!key.equals(class_7924.field_41254)) {
            throw new IllegalArgumentException("No registry " + key);
        }
        return (class_7871<T>) class_7923.field_41175;
    }

    /**
     * The host's tick of this world's entities: each live one moves on and ages, then the removed
     * ones are dropped.
     */
    public void tickEntities() {
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity.method_31481()) {
                continue;
            }
            entity.field_6014 = entity.method_23317();
            entity.field_6036 = entity.method_23318();
            entity.field_5969 = entity.method_23321();
            entity.field_6012++;
            entity.method_5773();
            if (entity.method_23318() < VOID_Y) {
                entity.method_31472();
            }
        }
        entities.removeIf(class_1297::method_31481);
    }

    public record Sound(class_3414 sound, class_243 pos, float volume, float pitch) {
    }

    public record Particle(class_2394 type, class_243 pos, int count) {
    }

    public record Drop(class_2680 state, class_2338 pos) {
    }
}
