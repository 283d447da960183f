/*
 * Spawns a CryoTNTEntity from this block along two paths. method_55765 hands field_8884 or
 * field_8814 use to ignite, and method_9586 reacts to another explosion by building the entity
 * with a random fuse. Both act only when world.method_8608() is false. Both set the entity at the
 * block position with 0.5 added to the method_10263 and method_10260 values, so 4, 70 and 9 give
 * 4.5, 70.0 and 9.5. The explosion path skips method_8650 and the sound that ignite performs.
 */
package com.prinolin.advancedexplosions.block;

import com.prinolin.advancedexplosions.entity.CryoTNTEntity;
import com.prinolin.advancedexplosions.registry.ModEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

public class CryoTNTBlock extends class_2248 {
    public CryoTNTBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, 
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (stack.method_31574(class_1802.field_8884) || stack.method_31574(class_1802.field_8814)) {
            this.ignite(world, pos, player);
            // Stack spending sits outside ignite's method_8608 check, so it runs for both flag
            // values. For field_8814, exactly one is removed outside creative.
            if (stack.method_31574(class_1802.field_8884)) {
                stack.method_7970(1, player, class_1309.method_56079(hand));
            } else if (!player.method_7337()) {
                stack.method_7934(1);
            }
            // Built from the method_8608 flag, so the returned value follows the flag even though
            // the stack was already spent above.
            return class_9062.method_55644(world.method_8608());
        }
        return super.method_55765(stack, state, world, pos, player, hand, hit);
    }

    /**
     * igniter may be null and is passed unchanged to the CryoTNTEntity constructor. method_8650
     * runs on the position before the entity is added with method_8649.
     */
    public void ignite(class_1937 world, class_2338 pos, @Nullable class_1309 igniter) {
        if (!world.method_8608()) {
            world.method_8650(pos, false);
            CryoTNTEntity tntEntity = new CryoTNTEntity(ModEntities.CRYO_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter);
            world.method_8649(tntEntity);
            // Plays field_15081 with the float pair 1.0f and 0.5f, and with a null first argument.
            world.method_8396(null, pos, class_3417.field_15081, class_3419.field_15245, 1.0f, 0.5f);
        }
    }

    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        if (!world.method_8608()) {
            CryoTNTEntity tntEntity = new CryoTNTEntity(ModEntities.CRYO_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, explosion.method_8347());
            // The fuse is method_43048(15) plus 5 as a short, so a roll of 3 yields 8. The
            // explosion's method_8347 value takes the place of the igniter.
            tntEntity.setFuse((short)(world.field_9229.method_43048(15) + 5));
            world.method_8649(tntEntity);
        }
    }
}
