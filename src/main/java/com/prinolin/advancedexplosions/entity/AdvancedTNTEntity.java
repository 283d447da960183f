/*
 * A fused explosive object. Each method_5773 call integrates velocity, decrements the fuse held in
 * synced tracked data, and removes the object once the fuse reaches zero. Only where method_8608
 * is false does it then pass its position, radius and power to
 * AdvancedExplosionLogic.triggerExplosion. Radius and power are plain fields set through the
 * setters and kept in the save tag beside the fuse.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.AdvancedExplosionLogic;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;

public class AdvancedTNTEntity extends class_1297 implements class_8046 {
    /**
     * Keeping the fuse in tracked data rather than a field lets the count set on one side reach
     * the other; method_5693 registers it with the 80-tick default.
     */
    private static final class_2940<Integer> DATA_FUSE_ID = class_2945.method_12791(AdvancedTNTEntity.class,
            class_2943.field_13327);
    private static final int DEFAULT_FUSE = 80;

    @Nullable
    private class_1309 owner;
    private int explosionRadius = 8;
    private float explosionPower = 4.0f;

    public AdvancedTNTEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_23807 = true;
    }

    public AdvancedTNTEntity(class_1299<?> type, class_1937 world, double x, double y, double z,
            @Nullable class_1309 owner) {
        this(type, world);
        this.method_5814(x, y, z);
        // A random angle gives a 0.02 horizontal nudge plus 0.2 upward; for angle 0 the velocity
        // becomes (0, 0.2, -0.02).
        double angle = world.field_9229.method_43058() * Math.PI * 2;
        this.method_18800(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        this.setFuse(DEFAULT_FUSE);
        // The three extra coordinate fields start at the spawn point, equal to the position just
        // set by method_5814.
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.owner = owner;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_FUSE_ID, DEFAULT_FUSE);
    }

    @Override
    protected class_1297.class_5799 method_33570() {
        return class_1297.class_5799.field_28630;
    }

    @Override
    public boolean method_5863() {
        return !this.method_31481();
    }

    @Override
    protected double method_7490() {
        return 0.04;
    }

    @Override
    public void method_5773() {
        this.method_56990();
        this.method_5784(class_1313.field_6308, this.method_18798());
        this.method_18799(this.method_18798().method_1021(0.98));

        if (this.method_24828()) {
            this.method_18799(this.method_18798().method_18805(0.7, -0.5, 0.7));
        }

        // The decrement comes before the check, so a fuse of 80 hits zero on the 80th call. A
        // loaded value of zero or below triggers on the next call.
        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);

        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                this.explode();
            }
        }
    }

    private void explode() {
        AdvancedExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538(), explosionRadius,
                explosionPower);
    }

    public void setFuse(int fuse) {
        this.field_6011.method_12778(DATA_FUSE_ID, fuse);
    }

    public void setFuse(short fuse) {
        this.setFuse((int) fuse);
    }

    public int getFuse() {
        return this.field_6011.method_12789(DATA_FUSE_ID);
    }

    public void setExplosionRadius(int radius) {
        this.explosionRadius = radius;
    }

    public void setExplosionPower(float power) {
        this.explosionPower = power;
    }

    @Nullable
    public class_1309 getOwner() {
        return this.owner;
    }

    @Override
    protected void method_5749(class_2487 tag) {
        this.setFuse(tag.method_10568("Fuse"));
        this.explosionRadius = tag.method_10550("Radius");
        this.explosionPower = tag.method_10583("Power");
    }

    @Override
    protected void method_5652(class_2487 tag) {
        // The fuse is cast to a short here, so a value above 32767 would not come back unchanged;
        // the owner is never written or read.
        tag.method_10575("Fuse", (short) this.getFuse());
        tag.method_10569("Radius", this.explosionRadius);
        tag.method_10548("Power", this.explosionPower);
    }

    @Nullable
    @Override
    public class_1297 method_24921() {
        return this.getOwner();
    }
}
