/*
 * Draws the mega TNT entity with the state from ModBlocks.MEGA_TNT.method_9564(). It uses the same
 * pattern as AdvancedTNTRenderer but with a wider, stronger wobble window: the last twenty
 * interpolated fuse steps instead of ten. The boolean for method_23190 still flips every five fuse
 * values. Transforms live in one method_22903/method_22909 pair closed before the base render.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.MegaTNTEntity;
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
public class MegaTNTRenderer extends class_897<MegaTNTEntity> {

    private final class_776 blockRenderer;

    public MegaTNTRenderer(class_5617.class_5618 context) {
        super(context);
        // Set larger than the 0.5f most renderers use, smaller than the 0.8f of the Nuclear and
        // Hiroshima renderers.
        this.field_4673 = 0.7f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(MegaTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        int fuse = entity.getFuse();

        // More intense shake effect
        if (fuse - partialTick + 1.0f < 20.0f) {
            // With x = fuse - partialTick + 1, the window is x below 20; fuse 9 and partialTick 0
            // give x = 10 and a base of 1 - 10 / 20 = 0.5.
            float shake = 1.0f - (fuse - partialTick + 1.0f) / 20.0f;
            // The method_15363 result, called with bounds 0 and 1, is multiplied by shake twice,
            // one factor fewer than AdvancedTNTRenderer.
            shake = class_3532.method_15363(shake, 0.0f, 1.0f) * shake * shake;

            // Phase is x times 3 and amplitude 0.15 times shake, against 2.5 and 0.1 in
            // AdvancedTNTRenderer.
            float shakeX = class_3532.method_15374((fuse - partialTick + 1.0f) * 3.0f) * shake * 0.15f;
            float shakeZ = class_3532.method_15362((fuse - partialTick + 1.0f) * 3.0f) * shake * 0.15f;

            // Only the first and third axes move; the height is left unchanged.
            poseStack.method_22904(shakeX, 0.0, shakeZ);
        }

        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with flashing effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.MEGA_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 5 % 2 == 0
        );

        poseStack.method_22909();
        // The pop must come before this call, so the base render gets the pose without the wobble.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(MegaTNTEntity entity) {
        return class_1059.field_5275;
    }
}
