/*
 * Runs the simplest of the fused charges. It pops up from its spawn point with a small random
 * drift and counts down from 100 in field_6011 under DATA_FUSE_ID, once per method_5773 call. When
 * method_8608 is true it spawns a trail of particles, thicker for fuse values below 40. When the
 * fuse reaches zero or below it is removed with method_31472, and on the method_8608-false side
 * explode passes the position to MegaExplosionLogic.triggerExplosion. Saving, restoring and the
 * owner field behave as in HiroshimaTNTEntity.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.MegaExplosionLogic;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;

public class MegaTNTEntity extends class_1297 implements class_8046 {
    private static final class_2940<Integer> DATA_FUSE_ID =
            class_2945.method_12791(MegaTNTEntity.class, class_2943.field_13327);
    private static final int DEFAULT_FUSE = 100;

    @Nullable
    private class_1309 owner;

    public MegaTNTEntity(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
        this.field_23807 = true;
    }

    public MegaTNTEntity(class_1299<?> entityType, class_1937 level, double x, double y, double z, @Nullable class_1309 owner) {
        this(entityType, level);
        this.method_5814(x, y, z);
        // A random angle from level.field_9229 picks the horizontal direction, and the drift speed
        // along it is always 0.02. For an angle of 0 the velocity is (0, 0.15, -0.02).
        double direction = level.field_9229.method_43058() * Math.PI * 2.0D;
        this.method_18800(-Math.sin(direction) * 0.02D, 0.15D, -Math.cos(direction) * 0.02D);
        this.setFuse(DEFAULT_FUSE);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.owner = owner;
    }

    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_FUSE_ID, DEFAULT_FUSE);
    }

    protected class_1297.class_5799 method_33570() {
        return class_1297.class_5799.field_28630;
    }

    public boolean method_5863() {
        return !this.method_31481();
    }

    protected double method_7490() {
        return 0.04D;
    }

    @Override
    public void method_5773() {
        this.method_56990();
        this.method_5784(class_1313.field_6308, this.method_18798());
        this.method_18799(this.method_18798().method_1021(0.98D));
        if (this.method_24828()) {
            // Uses the same -0.5 vertical bounce factor as HiroshimaTNTEntity, so after damping a
            // downward 0.4 becomes an upward 0.196.
            this.method_18799(this.method_18798().method_18805(0.7D, -0.5D, 0.7D));
        }

        int fuse = this.getFuse();
        --fuse;
        this.setFuse(fuse);

        if (this.method_37908().method_8608()) {
            // One particle per call, 0.8 above the entity, rising at 0.05.
            this.method_37908().method_8406(class_2398.field_11237, this.method_23317(), this.method_23318() + 0.8D, this.method_23321(), 0, 0.05D, 0);
            // Below 40, two more particles per call spawn within 0.25 of the entity horizontally,
            // each with a random sideways speed of up to 0.05 and an upward speed of 0.1.
            if (fuse < 40) {
                for (int i = 0; i < 2; ++i) {
                    this.method_37908().method_8406(class_2398.field_11240, 
                        this.method_23317() + (this.field_5974.method_43058() - 0.5D) * 0.5D, 
                        this.method_23318() + 0.5D, 
                        this.method_23321() + (this.field_5974.method_43058() - 0.5D) * 0.5D, 
                        (this.field_5974.method_43058() - 0.5D) * 0.1D, 0.1D, (this.field_5974.method_43058() - 0.5D) * 0.1D);
                }
            }
        }

        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                this.explode();
            }
        }
    }

    /**
     * Called only from method_5773, after method_31472, on the side where method_8608 is false.
     */
    private void explode() {
        MegaExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
    }

    public void setFuse(int fuse) {
        this.field_6011.method_12778(DATA_FUSE_ID, fuse);
    }

    public void setFuse(short fuse) {
        this.setFuse((int)fuse);
    }

    public int getFuse() {
        return this.field_6011.method_12789(DATA_FUSE_ID);
    }

    @Nullable
    public class_1309 getOwner() {
        return this.owner;
    }

    protected void method_5749(class_2487 tag) {
        this.setFuse(tag.method_10568("Fuse"));
    }

    protected void method_5652(class_2487 tag) {
        // As in HiroshimaTNTEntity, the short cast keeps fuses up to 32767, which covers the 100
        // default.
        tag.method_10575("Fuse", (short)this.getFuse());
    }

    @Nullable
    public class_1297 method_24921() {
        return this.getOwner();
    }
}
