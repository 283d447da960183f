// Stands in for the game's entity: position, velocity, tracked data and plain block collision.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    protected final class_2945 field_6011;
    protected final class_5819 field_5974;
    public int field_6012;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public boolean field_6037;
    protected boolean field_23807;
    public boolean field_5960;
    private class_243 pos = class_243.ZERO;
    private class_243 velocity = class_243.ZERO;
    private boolean onGround;
    private boolean removed;
    private int fireTicks;
    private int frozenTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        // The game gives each entity its own unseeded random; this stub seeds it from the world's
        // random, so a run with a fixed world seed repeats.
        this.field_5974 = new class_5819(world.field_9229.method_43048(Integer.MAX_VALUE));
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.field_6011 = builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 tag);

    protected abstract void method_5652(class_2487 tag);

    public class_1299<?> getType() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    /**
     * An empty tick here, unlike the game's base entity tick, which also handles fire, water and
     * other per-tick state; subclasses supply all behaviour.
     */
    public void method_5773() {
    }

    public void method_5674(class_2940<?> data) {
    }

    protected class_5799 method_33570() {
        return class_5799.field_28630;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    protected double method_7490() {
        return 0.0;
    }

    protected void method_56990() {
        double gravity = this.method_7490();
        if (gravity != 0.0) {
            this.velocity = this.velocity.add(0.0, -gravity, 0.0);
        }
    }

    public void method_5814(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public void method_33574(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_19538() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(pos);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public void method_5762(double x, double y, double z) {
        this.velocity = this.velocity.add(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    /**
     * Moves the entity's feet, a point, in steps of at most half a block so that it never enters
     * a solid block. A blocked axis loses its velocity; landing sets on-ground.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        // Unlike the game, which collides the entity's bounding box and can step up ledges, this
        // stub moves only the feet point; no-clip skips collision entirely. Each step tries y
        // first, then x, then z. For dy of -1.2, steps is ceil(1.2 / 0.5) = 3, each -0.4. From y
        // 0.1 above a solid cell at y -1, the first step reaches -0.3, which is solid, so y snaps
        // to floor(-0.3) + 1 = 0 and the entity is on the ground.
        if (field_5960) {
            this.pos = pos.add(movement.field_1352, movement.field_1351, movement.field_1350);
            return;
        }
        double x = pos.field_1352;
        double y = pos.field_1351;
        double z = pos.field_1350;
        double dx = movement.field_1352;
        double dy = movement.field_1351;
        double dz = movement.field_1350;
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) / 0.5));
        boolean blockedX = false;
        boolean blockedY = false;
        boolean blockedZ = false;
        this.onGround = false;
        for (int i = 0; i < steps; i++) {
            if (!blockedY && dy != 0.0) {
                double ny = y + dy / steps;
                if (isSolid(x, ny, z)) {
                    blockedY = true;
                    if (dy < 0.0) {
                        y = Math.floor(ny) + 1.0;
                        this.onGround = true;
                    }
                } else {
                    y = ny;
                }
            }
            if (!blockedX && dx != 0.0) {
                double nx = x + dx / steps;
                if (isSolid(nx, y, z)) {
                    blockedX = true;
                } else {
                    x = nx;
                }
            }
            if (!blockedZ && dz != 0.0) {
                double nz = z + dz / steps;
                if (isSolid(x, y, nz)) {
                    blockedZ = true;
                } else {
                    z = nz;
                }
            }
        }
        this.pos = new class_243(x, y, z);
        this.velocity = new class_243(blockedX ? 0.0 : velocity.field_1352, blockedY ? 0.0 : velocity.field_1351,
                blockedZ ? 0.0 : velocity.field_1350);
    }

    private boolean isSolid(double x, double y, double z) {
        class_2338 cell = class_2338.method_49638(new class_243(x, y, z));
        return world.method_8320(cell).method_26216(world, cell);
    }

    public void method_31472() {
        this.removed = true;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public void method_20803(int ticks) {
        this.fireTicks = ticks;
    }

    public int method_20802() {
        return fireTicks;
    }

    public void method_32317(int ticks) {
        this.frozenTicks = ticks;
    }

    public int getFrozenTicks() {
        return frozenTicks;
    }

    /**
     * What the game saves of an entity: its type id, place, velocity and the entity's own data.
     */
    public class_2487 writeNbt() {
        class_2487 tag = new class_2487();
        tag.putString("id", String.valueOf(class_7923.field_41177.method_10221(type)));
        // The game saves position and motion as lists of doubles; this stub writes comma-joined
        // strings, which only loadEntity reads back.
        tag.putString("Pos", pos.field_1352 + "," + pos.field_1351 + "," + pos.field_1350);
        tag.putString("Motion", velocity.field_1352 + "," + velocity.field_1351 + "," + velocity.field_1350);
        this.method_5652(tag);
        return tag;
    }

    /**
     * Loads an entity saved by writeNbt into world, through its registered type.
     */
    public static class_1297 loadEntity(class_2487 tag, class_1937 world) {
        class_1299<?> type = class_7923.field_41177.get(class_2960.method_60654(tag.getString("id")));
        class_1297 entity = type.create(world);
        entity.pos = parse(tag.getString("Pos"));
        entity.velocity = parse(tag.getString("Motion"));
        entity.method_5749(tag);
        return entity;
    }

    private static class_243 parse(String xyz) {
        String[] parts = xyz.split(",");
        return new class_243(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
    }

    /**
     * What the game sends a client: a copy of this entity in the client's world, with the same
     * place, velocity and tracked data.
     */
    public class_1297 copyTo(class_1937 clientWorld) {
        class_1297 copy = type.create(clientWorld);
        copy.pos = pos;
        copy.velocity = velocity;
        this.field_6011.copyTo(copy.field_6011);
        return copy;
    }

    /**
     * How an entity's movement affects the world around it.
     */
    public enum class_5799 {
        field_28630
    }
}
