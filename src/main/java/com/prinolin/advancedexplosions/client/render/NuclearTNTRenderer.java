/*
 * Draws the nuclear TNT entity with the state from ModBlocks.NUCLEAR_TNT.method_9564(). It shakes
 * over the last sixty interpolated fuse steps, which also lifts the block, and passes a boolean
 * that flips every three fuse values. Transforms sit inside one method_22903/method_22909 pair
 * closed before the base render.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.NuclearTNTEntity;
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
public class NuclearTNTRenderer extends class_897<NuclearTNTEntity> {

    private final class_776 blockRenderer;

    public NuclearTNTRenderer(class_5617.class_5618 context) {
        super(context);
        // Same value as HiroshimaTNTRenderer, above the 0.5f and 0.7f used elsewhere.
        this.field_4673 = 0.8f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(NuclearTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // Also drives the boolean below: fuse / 3 % 2 == 0, so fuse 4 gives 4 / 3 = 1 and false.
        int fuse = entity.getFuse();

        // Dramatic shake effect
        if (fuse - partialTick + 1.0f < 60.0f) {
            // With x = fuse - partialTick + 1, the window is x below 60; fuse 29 and partialTick 0
            // give x = 30 and a base of 1 - 30 / 60 = 0.5.
            float shake = 1.0f - (fuse - partialTick + 1.0f) / 60.0f;
            // Only one extra factor of shake, fewer than MegaTNTRenderer's two and
            // AdvancedTNTRenderer's three.
            shake = class_3532.method_15363(shake, 0.0f, 1.0f) * shake;

            float shakeX = class_3532.method_15374((fuse - partialTick + 1.0f) * 4.0f) * shake * 0.2f;
            float shakeZ = class_3532.method_15362((fuse - partialTick + 1.0f) * 4.0f) * shake * 0.2f;

            // Unlike the other shakes, this also lifts the block on the second axis by shake ×
            // 0.1, e.g. 0.05 when shake is 0.5.
            poseStack.method_22904(shakeX, shake * 0.1, shakeZ);
        }

        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with intense flashing effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.NUCLEAR_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 3 % 2 == 0
        );

        poseStack.method_22909();
        // Placed after the pop so the base render is outside the shake.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(NuclearTNTEntity entity) {
        return class_1059.field_5275;
    }
}
