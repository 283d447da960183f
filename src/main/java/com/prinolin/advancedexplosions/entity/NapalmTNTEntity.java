/*
 * Models a primed napalm charge whose fuse lives in the field_6011 store under DATA_FUSE_ID, not
 * in a Java field, and is saved to nbt as a short under "Fuse". Each method_5773 call moves the
 * entity by its velocity, damps it, lowers the fuse by one and then branches on method_8608().
 * When it is true, fire particles are spawned. When the fuse reaches zero or below, method_31472
 * runs, and where method_8608() is false NapalmExplosionLogic.triggerExplosion fires at
 * method_19538().
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.NapalmExplosionLogic;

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
 * Primed Napalm TNT: falls, burns down its fuse with fire particles and then triggers a napalm explosion.
 */
public class NapalmTNTEntity extends class_1297 implements class_8046 {
    /**
     * getFuse and setFuse both go through this key, so every fuse read and write passes through
     * field_6011.
     */
    private static final class_2940<Integer> DATA_FUSE_ID = class_2945.method_12791(NapalmTNTEntity.class, class_2943.field_13327);
    private static final int DEFAULT_FUSE = 60;
    /**
     * Only the six-argument constructor sets this. The two-argument constructor leaves it null,
     * and the nbt methods below never store it.
     */
    @Nullable private class_1309 owner;

    public NapalmTNTEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_23807 = true;
    }

    public NapalmTNTEntity(class_1299<?> type, class_1937 world, double x, double y, double z, @Nullable class_1309 owner) {
        this(type, world);
        this.method_5814(x, y, z);
        // Starting velocity is 0.1 on the second component only, giving a small initial hop with
        // no sideways drift.
        this.method_18800(0, 0.1, 0);
        this.setFuse(DEFAULT_FUSE);
        this.field_6014 = x; this.field_6036 = y; this.field_5969 = z;
        this.owner = owner;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Registers 60 as the slot's starting value, so an entity from the two-argument
        // constructor also begins with a 60 fuse.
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
        // Velocity keeps 98% per call; for example 0.1 becomes 0.098.
        this.method_18799(this.method_18798().method_1021(0.98));
        if (this.method_24828()) {
            // While method_24828() is true, the factors 0.7, -0.5, 0.7 cut horizontal speed and
            // flip the second component at half size: -0.2 becomes 0.1.
            this.method_18799(this.method_18798().method_18805(0.7, -0.5, 0.7));
        }

        // The fuse is lowered before any check, so a fresh 60 fuse reaches the explosion branch on
        // the 60th call.
        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);
        // Particles see the already-lowered value, so the final spawn gets fuse 0.
        if (this.method_37908().method_8608()) this.spawnFireParticles(fuse);

        // Using <= means a fuse loaded as zero or negative still ends on the next call.
        if (fuse <= 0) {
            this.method_31472();
            // The explosion runs only where method_8608() is false, while particles run only where
            // it is true.
            if (!this.method_37908().method_8608()) {
                NapalmExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
            }
        }
    }

    private void spawnFireParticles(int fuse) {
        // progress climbs from 0 at a full fuse of 60 to 1 at fuse 0; at fuse 15 it is 0.75.
        double progress = 1.0 - (fuse / (double)DEFAULT_FUSE);
        for (int i = 0; i < 4; ++i) {
            double angle = this.field_5974.method_43058() * Math.PI * 2;
            double dist = 0.3 + this.field_5974.method_43058() * 0.3;
            this.method_37908().method_8406(class_2398.field_11240, this.method_23317() + Math.cos(angle) * dist, this.method_23318() + 0.5 + this.field_5974.method_43058() * 0.5, this.method_23321() + Math.sin(angle) * dist, (this.field_5974.method_43058() - 0.5) * 0.05, 0.1 + this.field_5974.method_43058() * 0.1, (this.field_5974.method_43058() - 0.5) * 0.05);
        }
        for (int i = 0; i < 2; ++i) {
            this.method_37908().method_8406(class_2398.field_11237, this.method_23317() + (this.field_5974.method_43058() - 0.5) * 0.5, this.method_23318() + 0.8 + this.field_5974.method_43058() * 0.5, this.method_23321() + (this.field_5974.method_43058() - 0.5) * 0.5, 0, 0.05, 0);
        }
        if (this.field_5974.method_43057() < 0.3f) this.method_37908().method_8406(class_2398.field_11239, this.method_23317() + (this.field_5974.method_43058() - 0.5) * 0.5, this.method_23318() + 0.5, this.method_23321() + (this.field_5974.method_43058() - 0.5) * 0.5, 0, 0.05, 0);
        // This extra ring appears only near the end. Its radius is 0.5 + progress, about 1.02 at
        // fuse 29 and 1.5 at fuse 0. Each particle gets an outward push of 0.05 along its angle.
        if (fuse < 30) {
            for (int i = 0; i < 3; ++i) {
                double angle = this.field_5974.method_43058() * Math.PI * 2;
                double dist = 0.5 + progress;
                this.method_37908().method_8406(class_2398.field_11240, this.method_23317() + Math.cos(angle) * dist, this.method_23318() + this.field_5974.method_43058(), this.method_23321() + Math.sin(angle) * dist, Math.cos(angle) * 0.05, 0.15, Math.sin(angle) * 0.05);
            }
        }
    }

    public void setFuse(int fuse) { this.field_6011.method_12778(DATA_FUSE_ID, fuse); }
    /**
     * Lets a short value, such as the one method_5652 writes, be passed in directly; it is widened
     * and stored through the int version.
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
