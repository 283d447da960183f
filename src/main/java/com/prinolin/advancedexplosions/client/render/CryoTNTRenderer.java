/*
 * Draws the cryo TNT entity with the state from ModBlocks.CRYO_TNT.method_9564(). It adds a small
 * offset driven by the fuse, then the same shift and rotation placement and the same boolean rule
 * as AdvancedTNTRenderer. All transforms sit inside one method_22903/method_22909 pair, which
 * closes before the base class_897 render.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.CryoTNTEntity;
import com.prinolin.advancedexplosions.registry.ModBlocks;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_897;
import net.minecraft.class_957;

@Environment(EnvType.CLIENT)
public class CryoTNTRenderer extends class_897<CryoTNTEntity> {

    private final class_776 blockRenderer;

    public CryoTNTRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.5f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(CryoTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // The boolean for method_23190 is fuse / 5 % 2 == 0; fuse 7 gives 7 / 5 = 1, which is odd,
        // so it is false, while fuse 12 gives 2 and true.
        int fuse = entity.getFuse();

        // Subtle frost shimmer effect
        float shimmer = class_3532.method_15374(fuse * 0.5f) * 0.02f;
        // The first and third axes move by the same 0.02 times the method_15374 value and the
        // second does not move; the integer fuse is used without partialTick, so the offset only
        // changes when the fuse value changes.
        poseStack.method_46416(shimmer, 0.0f, shimmer);

        // As in the other renderers, the shift lies between two opposite rotations about one axis
        // and so acts in the rotated frame; keep the three steps in this order.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with flashing effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.CRYO_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 5 % 2 == 0
        );

        poseStack.method_22909();
        // The pop comes first, so the base render receives the untransformed pose.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(CryoTNTEntity entity) {
        return class_1059.field_5275;
    }
}
