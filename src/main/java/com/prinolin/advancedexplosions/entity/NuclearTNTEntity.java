/*
 * Models a primed nuclear charge with a 160-step fuse held in field_6011 under DATA_FUSE_ID and
 * saved as a short under "Fuse". Each method_5773 call moves and damps the entity, bouncing it
 * with the same factors used by the other charges, and then lowers the fuse. Where method_8608()
 * is false it plays timed warning sounds. At fuse zero or below it calls method_31472, then
 * explode() hands off to NuclearExplosionLogic.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.explosion.NuclearExplosionLogic;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;

/**
 * Entity representing primed Nuclear TNT.
 */
public class NuclearTNTEntity extends class_1297 implements class_8046 {
    private static final class_2940<Integer> DATA_FUSE_ID = class_2945.method_12791(NuclearTNTEntity.class, class_2943.field_13327);
    /**
     * This fuse is 160 steps, against 60 and 80 in the sibling charges. The sound schedule in
     * method_5773 pairs this value with fixed thresholds of 20, 5 and 60.
     */
    private static final int DEFAULT_FUSE = 160;

    @Nullable private class_1309 owner;

    public NuclearTNTEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_23807 = true;
    }

    public NuclearTNTEntity(class_1299<?> type, class_1937 world, double x, double y, double z, @Nullable class_1309 owner) {
        this(type, world);
        this.method_5814(x, y, z);
        
        // Start with a slight random horizontal nudge
        double angle = world.field_9229.method_43058() * Math.PI * 2;
        // The horizontal speed is exactly 0.01 in a uniformly random direction, since sin² + cos²
        // = 1, plus 0.1 on the second component.
        this.method_18800(-Math.sin(angle) * 0.01, 0.1, -Math.cos(angle) * 0.01);
        
        this.setFuse(DEFAULT_FUSE);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.owner = owner;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Default slot value, used when the two-argument constructor is called without setFuse.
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

        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);

        if (!this.method_37908().method_8608()) {
            // A cue sounds every 20 steps while the fuse is positive. Its last argument rises from
            // 0.5 toward 1.0: fuse 140 gives 0.5625 and fuse 20 gives 0.9375.
            if (fuse % 20 == 0 && fuse > 0) {
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                    class_3417.field_14624.comp_349(), class_3419.field_15245, 3.0f, 0.5f + (1.0f - fuse / (float)DEFAULT_FUSE) * 0.5f);
            }
            // A second cue plays when the fuse is under 60 and divisible by 5: 55, 50 … 5, 0. That
            // is twelve plays, and the last one falls on the same call that explodes.
            if (fuse < 60 && fuse % 5 == 0) {
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), 
                    class_3417.field_18311.comp_349(), class_3419.field_15245, 2.0f, 2.0f);
            }
        }

        // Checked after the sounds, so the fuse-0 cue is queued before method_31472 runs.
        if (fuse <= 0) {
            this.method_31472();
            if (!this.method_37908().method_8608()) {
                this.explode();
            }
        }
    }

    private void explode() {
        NuclearExplosionLogic.triggerExplosion(this.method_37908(), this.method_19538());
    }

    public void setFuse(int fuse) {
        this.field_6011.method_12778(DATA_FUSE_ID, fuse);
    }

    public void setFuse(short fuse) { this.setFuse((int)fuse); }

    public int getFuse() {
        return this.field_6011.method_12789(DATA_FUSE_ID);
    }

    @Nullable
    public class_1309 getOwner() {
        return this.owner;
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // Only the fuse is restored; owner stays as constructed.
        this.setFuse(nbt.method_10568("Fuse"));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Stored as a short, which comfortably holds the 160 maximum.
        nbt.method_10575("Fuse", (short)this.getFuse());
    }

    @Nullable
    @Override
    public class_1297 method_24921() {
        // Returns the in-memory owner, which is null when none was supplied.
        return this.getOwner();
    }
}
