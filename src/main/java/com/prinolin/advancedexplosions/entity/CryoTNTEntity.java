/*
 * A fused freezing charge. Each method_5773 call moves and damps it, decrements a synced 60-tick
 * fuse, and spawns particles where method_8608 is true whose spread grows as the fuse burns. At
 * zero it removes itself, and only where method_8608 is false does it call
 * CryoExplosionLogic.triggerExplosion at its position. It carries no radius or power, and only the
 * fuse goes into the save tag.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.CryoExplosionLogic;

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
 * Cryo TNT Entity - Freezing blast instead of explosion.
 * Creates frost effects while the fuse burns.
 */
public class CryoTNTEntity extends class_1297 implements class_8046 {
    /**
     * The fuse is tracked data registered against this class with the 60-tick default, so both
     * sides count the same fuse and the particles follow its value.
     */
    private static final class_2940<Integer> DATA_FUSE_ID = 
            class_2945.method_12791(CryoTNTEntity.class, class_2943.field_13327);
    private static final int DEFAULT_FUSE = 60; // 3 seconds
    
    @Nullable
    private class_1309 owner;

    public CryoTNTEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_23807 = true;
    }

    public CryoTNTEntity(class_1299<?> type, class_1937 world, double x, double y, double z, @Nullable class_1309 owner) {
        this(type, world);
        this.method_5814(x, y, z);
        
        // Small upward velocity
        this.method_18800(0, 0.1, 0);
        
        this.setFuse(DEFAULT_FUSE);
        // The extra coordinate fields start at the spawn point, matching the position just set.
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
        // Apply gravity
        this.method_56990();
        
        // Move
        this.method_5784(class_1313.field_6308, this.method_18798());
        
        // Friction
        this.method_18799(this.method_18798().method_1021(0.98));
        
        // Bounce on ground
        if (this.method_24828()) {
            this.method_18799(this.method_18798().method_18805(0.7, -0.5, 0.7));
        }
        
        // Decrease fuse
        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);
        
        // Spawn frost particles while flying
        if (this.method_37908().method_8608()) {
            spawnFrostParticles(fuse);
        }
        
        // Explode when fuse runs out
        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                CryoExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
            }
        }
    }
    
    private void spawnFrostParticles(int fuse) {
        // Progress runs from 0 to 1 as the fuse falls from 60 to 0; a fuse of 30 gives 0.5.
        double progress = 1.0 - (fuse / (double) DEFAULT_FUSE);
        
        // Grow frost burst as fuse decreases
        for (int i = 0; i < 3; i++) {
            double angle = field_5974.method_43058() * Math.PI * 2;
            // The burst ring widens from 0.5 toward 2.5 blocks (1.5 at fuse 30), with each
            // particle 1 to 2 blocks above the position.
            double dist = 0.5 + progress * 2.0;
            double px = this.method_23317() + Math.cos(angle) * dist;
            double py = this.method_23318() + 1 + field_5974.method_43058();
            double pz = this.method_23321() + Math.sin(angle) * dist;
            
            this.method_37908().method_8406(class_2398.field_28013, px, py, pz, 0, -0.05, 0);
        }
        
        // Frost effect around the entity
        if (this.field_5974.method_43057() < 0.5f) {
            this.method_37908().method_8406(class_2398.field_11204, 
                    this.method_23317() + (field_5974.method_43058() - 0.5) * 1.5,
                    this.method_23318() + field_5974.method_43058() * 0.5,
                    this.method_23321() + (field_5974.method_43058() - 0.5) * 1.5,
                    0, 0.02, 0);
        }
        
        // Ice crystals toward the end
        if (fuse < 30 && field_5974.method_43057() < 0.3f) {
            this.method_37908().method_8406(class_2398.field_11207, 
                    this.method_23317() + (field_5974.method_43058() - 0.5) * 0.5,
                    this.method_23318() + 0.5,
                    this.method_23321() + (field_5974.method_43058() - 0.5) * 0.5,
                    (field_5974.method_43058() - 0.5) * 0.1, 0.05, (field_5974.method_43058() - 0.5) * 0.1);
        }
        
        // Expanding frost ring as it gets closer to exploding
        if (progress > 0.5) {
            double radius = progress * 3.0;
            double angle = field_5974.method_43058() * Math.PI * 2;
            this.method_37908().method_8406(class_2398.field_11230,
                    this.method_23317() + Math.cos(angle) * radius,
                    this.method_23318() + 0.2,
                    this.method_23321() + Math.sin(angle) * radius,
                    0, 0.02, 0);
        }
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

    @Nullable
    public class_1309 getOwner() {
        return this.owner;
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Only the fuse is restored, so the owner is absent after loading from a tag.
        this.setFuse(tag.method_10568("Fuse"));
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10575("Fuse", (short) this.getFuse());
    }

    @Nullable
    @Override
    public class_1297 method_24921() {
        return this.getOwner();
    }
}
