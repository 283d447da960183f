/*
 * Runs a fused charge that counts down from 100 in field_6011 under DATA_FUSE_ID, decrementing
 * once per method_5773 call after moving and damping its velocity. On every call, the side where
 * method_8608 is false passes the position, the new fuse and DEFAULT_FUSE to
 * ImplosionExplosionLogic.attractBlocks. The other side draws suction particles whose reach grows
 * as the fuse falls. At fuse zero or below the entity is removed with method_31472, and on the
 * method_8608-false side ImplosionExplosionLogic.triggerExplosion runs at its position. Fuse
 * storage, saving and owner handling match HiroshimaTNTEntity.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.ImplosionExplosionLogic;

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

public class ImplosionTNTEntity extends class_1297 implements class_8046 {
    private static final class_2940<Integer> DATA_FUSE_ID =
            class_2945.method_12791(ImplosionTNTEntity.class, class_2943.field_13327);
    private static final int DEFAULT_FUSE = 100;

    @Nullable
    private class_1309 owner;

    public ImplosionTNTEntity(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
        this.field_23807 = true;
    }

    public ImplosionTNTEntity(class_1299<?> entityType, class_1937 level, double x, double y, double z, @Nullable class_1309 owner) {
        this(entityType, level);
        this.method_5814(x, y, z);
        // Starts with a small upward velocity of 0.05; HiroshimaTNTEntity starts at rest and
        // MegaTNTEntity at 0.15 up with random drift.
        this.method_18800(0.0D, 0.05D, 0.0D);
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
        return 0.02D;
    }

    @Override
    public void method_5773() {
        this.method_56990();
        this.method_5784(class_1313.field_6308, this.method_18798());
        this.method_18799(this.method_18798().method_1021(0.98D));
        if (this.method_24828()) {
            // The vertical bounce factor here is -0.3, not the -0.5 of the other charges. After
            // the 0.98 damping, a downward 0.4 becomes an upward 0.1176.
            this.method_18799(this.method_18798().method_18805(0.7D, -0.3D, 0.7D));
        }

        int fuse = this.getFuse();
        --fuse;
        this.setFuse(fuse);

        if (!this.method_37908().method_8608()) {
            // Implosion: pull blocks toward center as fuse decreases
            ImplosionExplosionLogic.attractBlocks(this.method_37908(), this.method_19538(), fuse, DEFAULT_FUSE);
        }

        if (this.method_37908().method_8608()) {
            spawnSuctionParticles(fuse);
        }

        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                ImplosionExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
            }
        }
    }

    private void spawnSuctionParticles(int fuse) {
        // With time = 1 - fuse/100 and radius = 12 * time, the radius stays below 1 (0.12 to 0.96)
        // for fuse 99 to 92 and nothing spawns. At fuse 91 it is 1.08, growing to 12 at fuse 0.
        double time = 1.0D - (double)fuse / DEFAULT_FUSE;
        double radius = 12.0D * time;
        
        if (radius < 1.0D) return;
        
        // Inward rushing particles
        for (int i = 0; i < 5; i++) {
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            // The spawn distance lies between half the radius and the full radius, and the height
            // is within half the radius above or below. Every particle flies inward at 0.3 and
            // upward at 0.05.
            double dist = radius * (0.5D + this.field_5974.method_43058() * 0.5D);
            double x = this.method_23317() + Math.cos(angle) * dist;
            double y = this.method_23318() + (this.field_5974.method_43058() - 0.5D) * radius;
            double z = this.method_23321() + Math.sin(angle) * dist;
            
            this.method_37908().method_8406(class_2398.field_11214, 
                x, y, z,
                -Math.cos(angle) * 0.3D,
                0.05D,
                -Math.sin(angle) * 0.3D);
        }
        
        // Center vortex effect
        int spiralCount = (int)(time * 5) + 1;
        for (int i = 0; i < spiralCount; i++) {
            double spiralAngle = (this.field_6012 * 0.3D + i * 0.5D) % (Math.PI * 2);
            double spiralRadius = 1.0D - time * 0.5D;
            this.method_37908().method_8406(class_2398.field_11249,
                this.method_23317() + Math.cos(spiralAngle) * spiralRadius,
                this.method_23318() + 0.5D,
                this.method_23321() + Math.sin(spiralAngle) * spiralRadius,
                0, 0.05D, 0);
        }
        
        // Core particles once the suction is well underway
        if (time > 0.3D) {
            this.method_37908().method_8406(class_2398.field_11207,
                this.method_23317() + (this.field_5974.method_43058() - 0.5D) * 0.3D,
                this.method_23318() + 0.5D + (this.field_5974.method_43058() - 0.5D) * 0.3D,
                this.method_23321() + (this.field_5974.method_43058() - 0.5D) * 0.3D,
                0, 0.02D, 0);
        }
        
        // Extra particles near the end
        if (fuse < 40) {
            for (int i = 0; i < 3; i++) {
                double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
                this.method_37908().method_8406(class_2398.field_23190,
                    this.method_23317() + Math.cos(angle) * 0.5D,
                    this.method_23318() + this.field_5974.method_43058(),
                    this.method_23321() + Math.sin(angle) * 0.5D,
                    0, 0.1D, 0);
            }
        }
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
        // Restores only the fuse; the owner stays null after a reload, as in HiroshimaTNTEntity.
        this.setFuse(tag.method_10568("Fuse"));
    }

    protected void method_5652(class_2487 tag) {
        tag.method_10575("Fuse", (short)this.getFuse());
    }

    @Nullable
    public class_1297 method_24921() {
        return this.getOwner();
    }
}
