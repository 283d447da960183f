/*
 * Spawns an AdvancedTNTEntity from this block along two paths. method_55765 calls ignite when the
 * held stack is field_8884 or field_8814, while method_9586 builds the entity directly with a
 * random fuse. Both paths act only when world.method_8608() is false. Both place the entity at the
 * block position with 0.5 added to the method_10263 and method_10260 values, so 10, 64 and -3
 * become 10.5, 64.0 and -2.5. Only ignite also runs method_8650 on the position and plays a sound.
 */
package com.prinolin.advancedexplosions.block;

import com.prinolin.advancedexplosions.entity.AdvancedTNTEntity;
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

public class AdvancedTNTBlock extends class_2248 {
    public AdvancedTNTBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, 
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (stack.method_31574(class_1802.field_8884) || stack.method_31574(class_1802.field_8814)) {
            this.ignite(world, pos, player);
            // The stack is spent after ignite whatever the method_8608 flag is. field_8884 goes
            // through method_7970 with the slot of the hand used, and field_8814 drops by one
            // unless player.method_7337() is true.
            if (stack.method_31574(class_1802.field_8884)) {
                stack.method_7970(1, player, class_1309.method_56079(hand));
            } else if (!player.method_7337()) {
                stack.method_7934(1);
            }
            // The result is built from the same method_8608 flag that ignite checks. Any other
            // held stack falls through to the superclass at the line below.
            return class_9062.method_55644(world.method_8608());
        }
        return super.method_55765(stack, state, world, pos, player, hand, hit);
    }

    public void ignite(class_1937 world, class_2338 pos, @Nullable class_1309 igniter) {
        if (!world.method_8608()) {
            world.method_8650(pos, false);
            AdvancedTNTEntity tntEntity = new AdvancedTNTEntity(ModEntities.ADVANCED_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter);
            world.method_8649(tntEntity);
            world.method_8396(null, pos, class_3417.field_15079, class_3419.field_15245, 1.0f, 1.0f);
        }
    }

    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        if (!world.method_8608()) {
            AdvancedTNTEntity tntEntity = new AdvancedTNTEntity(ModEntities.ADVANCED_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, explosion.method_8347());
            // The fuse is method_43048(20) plus 10, cast to short, so a roll of 7 gives 17. The
            // igniter is the explosion's method_8347 value rather than a player.
            tntEntity.setFuse((short)(world.field_9229.method_43048(20) + 10));
            world.method_8649(tntEntity);
        }
    }
}
