/*
 * Spawns a NuclearTNTEntity from this block along two paths. method_55765 routes field_8884 or
 * field_8814 use into ignite, and method_9586 builds the entity with a random fuse when another
 * explosion hits. Both act only when world.method_8608() is false, and both add 0.5 to the
 * method_10263 and method_10260 values when placing the entity. ignite alone runs method_8650 and
 * plays two sounds in a row.
 */
package com.prinolin.advancedexplosions.block;

import com.prinolin.advancedexplosions.entity.NuclearTNTEntity;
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

public class NuclearTNTBlock extends class_2248 {
    public NuclearTNTBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, 
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (stack.method_31574(class_1802.field_8884) || stack.method_31574(class_1802.field_8814)) {
            this.ignite(world, pos, player);
            // The stack is spent after ignite for either value of the method_8608 flag. field_8884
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
            NuclearTNTEntity tntEntity = new NuclearTNTEntity(ModEntities.NUCLEAR_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter);
            world.method_8649(tntEntity);
            // Two sounds are played back to back at the same position: field_15079 with 2.0f and
            // 0.5f, then field_17265 with 3.0f and 0.5f.
            world.method_8396(null, pos, class_3417.field_15079, class_3419.field_15245, 2.0f, 0.5f);
            world.method_8396(null, pos, class_3417.field_17265, class_3419.field_15245, 3.0f, 0.5f);
        }
    }

    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        if (!world.method_8608()) {
            NuclearTNTEntity tntEntity = new NuclearTNTEntity(ModEntities.NUCLEAR_TNT, world, 
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, explosion.method_8347());
            // The fuse is method_43048(30) plus 20, cast to short, so a roll of 5 gives 25. The
            // igniter comes from the explosion's method_8347.
            tntEntity.setFuse((short)(world.field_9229.method_43048(30) + 20));
            world.method_8649(tntEntity);
        }
    }
}
