/*
 * Draws the scatter TNT entity with the state from ModBlocks.SCATTER_TNT.method_9564(). It shakes
 * sideways in the last thirty fuse values, uses the shared placement steps, and passes a boolean
 * that flips every five fuse values. Transforms sit inside one method_22903/method_22909 pair
 * closed before the base class_897 render.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.ScatterTNTEntity;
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
public class ScatterTNTRenderer extends class_897<ScatterTNTEntity> {

    private final class_776 blockRenderer;

    public ScatterTNTRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.5f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(ScatterTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // Also drives the boolean below: fuse / 5 % 2 == 0 is true for fuse 0-4 and false for 5-9.
        int fuse = entity.getFuse();

        // Shake that grows as the fuse runs out
        if (fuse < 30) {
            // fuse 15 gives (30 - 15) / 30 = 0.5, so the sideways amplitude is 0.05; at fuse 0 it
            // is 0.1.
            float shake = (30 - fuse) / 30.0f;
            float shakeX = class_3532.method_15374(fuse * 2.0f) * shake * 0.1f;
            float shakeZ = class_3532.method_15362(fuse * 2.0f) * shake * 0.1f;
            // Uses the integer fuse with no partialTick, so the shake moves in steps of one fuse
            // value, and only the first and third axes change.
            poseStack.method_46416(shakeX, 0.0f, shakeZ);
        }

        // The shift between the two opposite rotations acts in the rotated frame; do not reorder
        // these three calls.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with warning flash effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.SCATTER_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 5 % 2 == 0
        );

        poseStack.method_22909();
        // The pop comes first, so the base render gets the pose from before this method.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(ScatterTNTEntity entity) {
        // Every entity gets the same class_1059.field_5275 identifier.
        return class_1059.field_5275;
    }
}
