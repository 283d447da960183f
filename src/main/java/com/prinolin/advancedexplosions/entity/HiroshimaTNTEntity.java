/*
 * Runs a fused charge whose countdown, held in field_6011 under DATA_FUSE_ID, drops by one on each
 * method_5773 call and moves through escalating stages. Each call first moves the entity and damps
 * its velocity, then decrements the fuse. Depending on method_8608, it then either plays stage
 * sounds through handleServerPhases or spawns stage particles through handleClientParticles and
 * its spawn helpers. When the fuse reaches zero or below, the entity calls method_31472 and, where
 * method_8608 is false, passes its position to HiroshimaExplosionLogic.triggerExplosion. The fuse
 * is saved and restored as a short under "Fuse", and the owner is set only by the six-argument
 * constructor.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.HiroshimaExplosionLogic;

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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;

public class HiroshimaTNTEntity extends class_1297 implements class_8046 {
    /**
     * The key under which the fuse lives in field_6011; getFuse and setFuse read and write the
     * countdown only through it, never through a plain field.
     */
    private static final class_2940<Integer> DATA_FUSE_ID =
            class_2945.method_12791(HiroshimaTNTEntity.class, class_2943.field_13327);
    /**
     * At one decrement per method_5773 call, a fresh entity's fuse reaches 0 on the 200th call.
     */
    private static final int DEFAULT_FUSE = 200; // 10 seconds
    /**
     * Both handlers test these constants with strict lower bounds, which splits the fuse into
     * bands: above 160, 160 to 101, 100 to 41, 40 to 21, and 20 or below. Each fuse value
     * therefore falls in exactly one band.
     */
    private static final int PHASE_CHARGING = 160; // Charging phase lasts while the fuse is above this
    private static final int PHASE_WARNING = 100; // Warning phase
    private static final int PHASE_CRITICAL = 40; // Critical phase
    private static final int PHASE_FINAL = 20; // Final phase

    /**
     * Set only by the six-argument constructor and not written by method_5652. An entity rebuilt
     * through the two-argument constructor and method_5749 therefore returns null from getOwner
     * and method_24921.
     */
    @Nullable
    private class_1309 owner;

    public HiroshimaTNTEntity(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
        this.field_23807 = true;
    }

    public HiroshimaTNTEntity(class_1299<?> entityType, class_1937 level, double x, double y, double z, @Nullable class_1309 owner) {
        this(entityType, level);
        this.method_5814(x, y, z);
        this.method_18800(0.0D, 0.0D, 0.0D);
        this.setFuse(DEFAULT_FUSE);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.owner = owner;
    }

    protected void method_5693(class_2945.class_9222 builder) {
        // Registers DEFAULT_FUSE as the starting value, so an entity made with only the
        // two-argument constructor still counts down from 200 until setFuse or method_5749 changes
        // it.
        builder.method_56912(DATA_FUSE_ID, DEFAULT_FUSE);
    }

    protected class_1297.class_5799 method_33570() {
        return class_1297.class_5799.field_28630;
    }

    public boolean method_5863() {
        return !this.method_31481();
    }

    /**
     * Fixed at 0.04; ImplosionTNTEntity returns 0.02 from the same method.
     */
    protected double method_7490() {
        return 0.04D;
    }

    @Override
    public void method_5773() {
        this.method_56990();
        this.method_5784(class_1313.field_6308, this.method_18798());
        // Velocity is scaled by 0.98 after each move. When method_24828 is true it is then
        // multiplied by (0.7, -0.5, 0.7), which flips and halves the vertical part: a y of -0.4
        // becomes -0.392, then 0.196.
        this.method_18799(this.method_18798().method_1021(0.98D));
        if (this.method_24828()) {
            this.method_18799(this.method_18798().method_18805(0.7D, -0.5D, 0.7D));
        }

        int fuse = this.getFuse();
        // The decrement comes before the stage and removal checks, so the handlers see the new
        // value. The first call after construction runs with 199, and a restored fuse of 0 or less
        // leads to removal on the next call.
        --fuse;
        this.setFuse(fuse);

        if (!this.method_37908().method_8608()) {
            handleServerPhases(fuse);
        } else {
            handleClientParticles(fuse);
        }

        // method_31472 runs on both sides, but the explosion call is limited to the side where
        // method_8608 is false.
        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                HiroshimaExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
            }
        }
    }

    /**
     * Plays a sound at the entity's position on selected fuse values. From the default of 200 this
     * gives one charging sound (180), six warning sounds (160 to 110 by tens), twelve critical
     * sounds (100 to 45 by fives), ten final sounds (40 to 22, even values), then single sounds at
     * 20 and 5.
     */
    private void handleServerPhases(int fuse) {
        // Charging phase - slow pulsing
        if (fuse > PHASE_CHARGING && fuse % 20 == 0) {
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                class_3417.field_15045, class_3419.field_15245, 2.0F, 0.5F);
        }

        // Warning phase - more intense, rising pitch
        if (fuse <= PHASE_CHARGING && fuse > PHASE_WARNING && fuse % 10 == 0) {
            // The last argument climbs through the band: adding (160 - fuse) / 160 to 0.5 gives
            // 0.5 at fuse 160 and 0.8125 at fuse 110.
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                class_3417.field_14624.comp_349(), class_3419.field_15245, 3.0F, 0.5F + (PHASE_CHARGING - fuse) / (float) PHASE_CHARGING);
        }

        // Critical phase - rapid pulsing
        if (fuse <= PHASE_WARNING && fuse > PHASE_CRITICAL && fuse % 5 == 0) {
            // The same scheme over the critical band: 1.0 + (100 - fuse) / 100 gives 1.0 at fuse
            // 100 and 1.55 at fuse 45.
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                class_3417.field_18311.comp_349(), class_3419.field_15245, 4.0F, 1.0F + (PHASE_WARNING - fuse) / (float) PHASE_WARNING);
        }

        // Final phase - constant high-pitch
        if (fuse <= PHASE_CRITICAL && fuse > PHASE_FINAL && fuse % 2 == 0) {
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                class_3417.field_14793.comp_349(), class_3419.field_15245, 5.0F, 2.0F);
        }

        // Last second - warning sound
        if (fuse == PHASE_FINAL) {
            // The strict bound above leaves fuse 20 out of the final band, so this is the only
            // sound played at that value.
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                class_3417.field_38068, class_3419.field_15245, 6.0F, 0.5F);
        }

        // Final countdown
        if (fuse == 5) {
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                class_3417.field_38831, class_3419.field_15245, 8.0F, 0.5F);
        }
    }

    private void handleClientParticles(int fuse) {
        // time runs from near 0 at a full fuse toward 1 at detonation, for example 0.005 at fuse
        // 199 and 0.8 at fuse 40. Because it is scaled against DEFAULT_FUSE, a restored fuse above
        // 200 makes it negative.
        double time = 1.0 - (double)fuse / DEFAULT_FUSE;
        
        // Charging phase - energy gathering
        if (fuse > PHASE_CHARGING) {
            spawnChargingParticles(time);
        }

        // Warning phase - intensifying energy
        if (fuse <= PHASE_CHARGING && fuse > PHASE_WARNING) {
            spawnWarningParticles(time);
        }

        // Critical phase - danger zone
        if (fuse <= PHASE_WARNING && fuse > PHASE_CRITICAL) {
            spawnCriticalParticles(time);
        }

        // Final phase - imminent detonation
        if (fuse <= PHASE_CRITICAL && fuse > PHASE_FINAL) {
            spawnFinalParticles(time);
        }

        // Almost exploding - intense visuals
        if (fuse <= PHASE_FINAL) {
            // This stage receives the fuse itself instead of time. Because its test also holds for
            // 0 and below, particles still spawn on the call where the entity is removed.
            spawnSilenceParticles(fuse);
        }
    }

    /**
     * Each call places three particles on a random bearing, 3 to 6 units out horizontally and up
     * to 3 above, each moving back toward the entity horizontally at 0.1. With 30% chance a
     * further particle appears within 0.15 of the centre.
     */
    private void spawnChargingParticles(double time) {
        // Swirling energy drawn inward
        for (int i = 0; i < 3; i++) {
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            double dist = 3.0D + this.field_5974.method_43058() * 3.0D;
            double x = this.method_23317() + Math.cos(angle) * dist;
            double y = this.method_23318() + this.field_5974.method_43058() * 3.0D;
            double z = this.method_23321() + Math.sin(angle) * dist;
            
            this.method_37908().method_8406(class_2398.field_11215, x, y, z,
                -Math.cos(angle) * 0.1D, 0, -Math.sin(angle) * 0.1D);
        }

        // Occasional particles at the core
        if (this.field_5974.method_43057() < 0.3F) {
            this.method_37908().method_8406(class_2398.field_11207, 
                this.method_23317() + (this.field_5974.method_43058() - 0.5D) * 0.3D, 
                this.method_23318() + 0.5D,
                this.method_23321() + (this.field_5974.method_43058() - 0.5D) * 0.3D,
                0, 0.02D, 0);
        }
    }

    private void spawnWarningParticles(double time) {
        // Warning waves
        int count = 8;
        for (int i = 0; i < count; i++) {
            // Eight points sit 45 degrees apart on a ring of radius 1.5. Adding field_6012 * 0.1
            // to every angle turns the whole ring as field_6012 changes between calls.
            double angle = (Math.PI * 2 / count) * i + this.field_6012 * 0.1D;
            double radius = 1.5D;
            this.method_37908().method_8406(class_2398.field_22246,
                this.method_23317() + Math.cos(angle) * radius,
                this.method_23318() + 0.5D,
                this.method_23321() + Math.sin(angle) * radius,
                0, 0.05D, 0);
        }

        // Rising particles
        for (int i = 0; i < 5; i++) {
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            // The radius is drawn uniformly from 0 to 1.5, so particles cluster toward the centre
            // instead of spreading evenly over the disc.
            double radius = this.field_5974.method_43058() * 1.5D;
            this.method_37908().method_8406(class_2398.field_11240,
                this.method_23317() + Math.cos(angle) * radius,
                this.method_23318(),
                this.method_23321() + Math.sin(angle) * radius,
                0, 0.15D, 0);
        }
    }

    private void spawnCriticalParticles(double time) {
        // Expanding rings
        for (int i = 0; i < 3; i++) {
            int count = 10;
            for (int j = 0; j < count; j++) {
                double angle = (Math.PI * 2 / count) * j + this.field_6012 * 0.2D * (i + 1);
                double radius = 1.0D + i * 0.5D;
                double height = i * 0.5D;
                this.method_37908().method_8406(class_2398.field_22246,
                    this.method_23317() + Math.cos(angle) * radius,
                    this.method_23318() + height,
                    this.method_23321() + Math.sin(angle) * radius,
                    0, 0.02D, 0);
            }
        }

        // Energy bursts
        for (int i = 0; i < 8; i++) {
            // Each of the eight bursts spawns within a 2 by 2 horizontal box, up to 2 above. It
            // moves upward at 0.1 and outward at 0.1 along a random bearing that is independent of
            // its spawn offset.
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            this.method_37908().method_8406(class_2398.field_29644,
                this.method_23317() + (this.field_5974.method_43058() - 0.5D) * 2.0D,
                this.method_23318() + this.field_5974.method_43058() * 2.0D,
                this.method_23321() + (this.field_5974.method_43058() - 0.5D) * 2.0D,
                Math.cos(angle) * 0.1D, 0.1D, Math.sin(angle) * 0.1D);
        }

        // Additional rising particles
        for (int i = 0; i < 3; i++) {
            this.method_37908().method_8406(class_2398.field_11237,
                this.method_23317() + (this.field_5974.method_43058() - 0.5D) * 1.5D,
                this.method_23318() + this.field_5974.method_43058(),
                this.method_23321() + (this.field_5974.method_43058() - 0.5D) * 1.5D,
                0, 0.05D, 0);
        }
    }

    private void spawnFinalParticles(double time) {
        // Ring shrinks as detonation approaches
        double radius = 3.0D * (1.0D - time * 0.5D);
        
        // Pulsing waves
        int count = 20;
        for (int i = 0; i < count; i++) {
            double angle = (Math.PI * 2 / count) * i;
            this.method_37908().method_8406(class_2398.field_11207,
                this.method_23317() + Math.cos(angle) * radius,
                this.method_23318() + 0.5D,
                this.method_23321() + Math.sin(angle) * radius,
                -Math.cos(angle) * 0.1D, 0, -Math.sin(angle) * 0.1D);
        }

        // Particles at the center
        for (int i = 0; i < 5; i++) {
            this.method_37908().method_8406(class_2398.field_17909,
                this.method_23317(),
                this.method_23318() + 0.5D,
                this.method_23321(),
                0, 0, 0);
        }
    }

    private void spawnSilenceParticles(int fuse) {
        // pulse swings between 0.4 and 1.0 with the fuse (about 0.54 at fuse 20). It sets the
        // half-width pulse * 0.25 of a cube centred 0.5 above the entity.
        double pulse = Math.sin(fuse * 0.5D) * 0.3D + 0.7D;
        
        for (int i = 0; i < 3; i++) {
            this.method_37908().method_8406(class_2398.field_11207,
                this.method_23317() + (this.field_5974.method_43058() - 0.5D) * pulse * 0.5D,
                this.method_23318() + 0.5D + (this.field_5974.method_43058() - 0.5D) * pulse * 0.5D,
                this.method_23321() + (this.field_5974.method_43058() - 0.5D) * pulse * 0.5D,
                0, 0, 0);
        }

        // Flash before explosion
        if (fuse <= 5) {
            // For fuse 5 and below, ten more particles stack at one point 1.0 above the entity.
            for (int i = 0; i < 10; i++) {
                this.method_37908().method_8406(class_2398.field_17909, 
                    this.method_23317(), this.method_23318() + 1.0D, this.method_23321(),
                    0, 0, 0);
            }
        }
    }

    public void setFuse(int fuse) {
        // method_5773 reads the value back through getFuse on its next call, so every change must
        // go through DATA_FUSE_ID.
        this.field_6011.method_12778(DATA_FUSE_ID, fuse);
    }

    public void setFuse(short fuse) {
        // Widening a short to int keeps its value, so this overload behaves the same as
        // setFuse(int).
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
        // Reads the "Fuse" entry that method_5652 writes; the owner is not restored here.
        this.setFuse(tag.method_10568("Fuse"));
    }

    protected void method_5652(class_2487 tag) {
        // The cast to short keeps fuses up to 32767 unchanged, which covers the 200 default;
        // larger values would wrap.
        tag.method_10575("Fuse", (short)this.getFuse());
    }

    @Nullable
    public class_1297 method_24921() {
        return this.getOwner();
    }
}
