/*
 * Models a primed scatter charge with an 80-step fuse held in field_6011 under DATA_FUSE_ID and
 * saved as a short under "Fuse". Each method_5773 call moves, damps and bounces the entity, then
 * lowers the fuse. Where method_8608() is false it calls ScatterExplosionLogic.liftBlocks every
 * call with the remaining and full fuse. Where it is true it draws rising particles that widen as
 * progress grows. At fuse zero or below, method_31472 runs and, where method_8608() is false,
 * ScatterExplosionLogic.triggerExplosion fires.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.ScatterExplosionLogic;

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

/**
 * Primed Scatter TNT: lifts nearby blocks while its fuse burns down, then triggers a scatter explosion.
 */
public class ScatterTNTEntity extends class_1297 implements class_8046 {
    private static final class_2940<Integer> DATA_FUSE_ID = class_2945.method_12791(ScatterTNTEntity.class, class_2943.field_13327);
    /**
     * Also passed to liftBlocks each call and used as the divisor for particle progress.
     */
    private static final int DEFAULT_FUSE = 80;
    @Nullable private class_1309 owner;

    public ScatterTNTEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_23807 = true;
    }

    public ScatterTNTEntity(class_1299<?> type, class_1937 world, double x, double y, double z, @Nullable class_1309 owner) {
        this(type, world);
        this.method_5814(x, y, z);
        // The starting hop is 0.05 on the second component, half the napalm charge's 0.1.
        this.method_18800(0, 0.05, 0);
        this.setFuse(DEFAULT_FUSE);
        this.field_6014 = x; this.field_6036 = y; this.field_5969 = z;
        this.owner = owner;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_FUSE_ID, DEFAULT_FUSE);
    }

    @Override
    protected class_1297.class_5799 method_33570() { return class_1297.class_5799.field_28630; }

    @Override
    public boolean method_5863() { return !this.method_31481(); }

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

        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);

        if (!this.method_37908().method_8608()) {
            // Runs on every call, including the one where the fuse hits 0, before the explosion is
            // triggered on that same call.
            ScatterExplosionLogic.liftBlocks(this.method_37908(), this.method_19538(), fuse, DEFAULT_FUSE);
        }
        // This is the opposite branch to liftBlocks, so block lifting and particle drawing never
        // run under the same method_8608() result.
        if (this.method_37908().method_8608()) this.spawnLiftingParticles(fuse);
        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                ScatterExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
            }
        }
    }

    private void spawnLiftingParticles(int fuse) {
        // progress is 1 - fuse/80; for example, fuse 40 gives 0.5.
        double progress = 1.0 - (fuse / (double)DEFAULT_FUSE);
        for (int i = 0; i < 3; ++i) {
            double angle = this.field_5974.method_43058() * Math.PI * 2;
            // The column radius grows from 1 at a full fuse to 2.5 at fuse 40 and 4 at fuse 0.
            // Heights reach up to progress × 10 above the entity.
            double dist = 1.0 + progress * 3.0;
            double px = this.method_23317() + Math.cos(angle) * dist;
            double pz = this.method_23321() + Math.sin(angle) * dist;
            this.method_37908().method_8406(class_2398.field_11204, px, this.method_23318() + this.field_5974.method_43058() * progress * 10.0, pz, 0, 0.2, 0);
        }
        // progress exceeds 0.2 once the fuse is below 64.
        if (progress > 0.2) {
            double height = progress * 10.0;
            this.method_37908().method_8406(class_2398.field_11207, this.method_23317() + (this.field_5974.method_43058() - 0.5) * 0.5, this.method_23318() + this.field_5974.method_43058() * height, this.method_23321() + (this.field_5974.method_43058() - 0.5) * 0.5, 0, 0.1, 0);
        }
        // progress exceeds 0.3 once the fuse is below 56. The ring sits a fixed 10 above the
        // entity, with radius 2 + 5 × progress: 4.5 at fuse 40 and 7 at fuse 0.
        if (progress > 0.3) {
            double ringHeight = this.method_23318() + 10.0;
            double angle = this.field_5974.method_43058() * Math.PI * 2;
            double dist = 2.0 + progress * 5.0;
            this.method_37908().method_8406(class_2398.field_11227, this.method_23317() + Math.cos(angle) * dist, ringHeight, this.method_23321() + Math.sin(angle) * dist, 0, 0, 0);
        }
        // In the last 30 steps, four particles leave the point 10 above the entity with horizontal
        // speed 0.5 in random directions.
        if (fuse < 30) {
            for (int i = 0; i < 4; ++i) {
                double angle = this.field_5974.method_43058() * Math.PI * 2;
                this.method_37908().method_8406(class_2398.field_11205, this.method_23317(), this.method_23318() + 10.0, this.method_23321(), Math.cos(angle) * 0.5, 0, Math.sin(angle) * 0.5);
            }
        }
    }

    public void setFuse(int fuse) { this.field_6011.method_12778(DATA_FUSE_ID, fuse); }
    /**
     * Accepts the short form written by method_5652 and stores it through the int version.
     */
    public void setFuse(short fuse) { this.setFuse((int)fuse); }
    public int getFuse() { return this.field_6011.method_12789(DATA_FUSE_ID); }
    @Nullable public class_1309 getOwner() { return this.owner; }

    @Override
    protected void method_5749(class_2487 nbt) { this.setFuse(nbt.method_10568("Fuse")); }
    @Override
    protected void method_5652(class_2487 nbt) { nbt.method_10575("Fuse", (short)this.getFuse()); }
    @Nullable
    @Override
    public class_1297 method_24921() { return this.getOwner(); }
}
