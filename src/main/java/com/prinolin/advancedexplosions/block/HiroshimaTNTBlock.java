/*
 * Spawns a HiroshimaTNTEntity from this block along two paths. method_55765 routes field_8884 or
 * field_8814 use into ignite, and method_9586 builds the entity with a random fuse when another
 * explosion reaches the block. Both act only when world.method_8608() is false, and both centre
 * the entity by adding 0.5 to the method_10263 and method_10260 values. ignite also runs
 * method_8650 and plays a sound, which the method_9586 path omits.
 */
package com.prinolin.advancedexplosions.block;

import com.prinolin.advancedexplosions.entity.HiroshimaTNTEntity;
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

public class HiroshimaTNTBlock extends class_2248 {
    public HiroshimaTNTBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, 
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (stack.method_31574(class_1802.field_8884) || stack.method_31574(class_1802.field_8814)) {
            this.ignite(world, pos, player);
            // The stack is spent after ignite for both values of the method_8608 flag. field_8884
            // goes through method_7970 with the hand's slot, and field_8814 loses one unless
            // player.method_7337() is true.
            if (stack.method_31574(class_1802.field_8884)) {
                stack.method_7970(1, player, class_1309.method_56079(hand));
            } else if (!player.method_7337()) {
                stack.method_7934(1);
            }
            return class_9062.method_55644(world.method_8608());
        }
        return super.method_55765(stack, state, world, pos, player, hand, hit);
    }

    public void ignite(class_1937 world, class_2338 pos, @Nullable class_1309 igniter) {
        if (!world.method_8608()) {
            world.method_8650(pos, false);
            HiroshimaTNTEntity tntEntity = new HiroshimaTNTEntity(ModEntities.HIROSHIMA_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter);
            world.method_8649(tntEntity);
            // Plays field_14703 with the float pair 2.0f and 0.3f.
            world.method_8396(null, pos, class_3417.field_14703, class_3419.field_15245, 2.0f, 0.3f);
        }
    }

    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        if (!world.method_8608()) {
            HiroshimaTNTEntity tntEntity = new HiroshimaTNTEntity(ModEntities.HIROSHIMA_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, explosion.method_8347());
            // The fuse is method_43048(40) plus 40, cast to short, so a roll of 10 gives 50. This
            // window is wider and starts later than in the other blocks of this package.
            tntEntity.setFuse((short)(world.field_9229.method_43048(40) + 40));
            world.method_8649(tntEntity);
        }
    }
}
