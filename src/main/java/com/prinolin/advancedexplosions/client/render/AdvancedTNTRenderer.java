/*
 * Draws the advanced TNT entity with the state from ModBlocks.ADVANCED_TNT.method_9564(), through
 * class_957.method_23190. The block wobbles sideways in its last ten fuse steps, and a boolean
 * passed with it flips every five fuse values. All pose changes sit inside one
 * method_22903/method_22909 pair, and the base class_897 render runs only after that pair closes.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.AdvancedTNTEntity;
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
public class AdvancedTNTRenderer extends class_897<AdvancedTNTEntity> {

    /**
     * Read from the context once in the constructor and reused for every entity and frame this
     * renderer draws.
     */
    private final class_776 blockRenderer;

    public AdvancedTNTRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.5f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(AdvancedTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // Read once per frame and used both for the wobble and for the boolean given to
        // method_23190: with integer division, fuse / 5 % 2 == 0 is true for fuse 0-4 and 10-14
        // and false for 5-9.
        int fuse = entity.getFuse();

        // Shake effect when about to explode
        if (fuse - partialTick + 1.0f < 10.0f) {
            // With x = fuse - partialTick + 1, fuse 5 and partialTick 0.5 give x = 5.5 and a base
            // of 1 - 5.5 / 10 = 0.45; the base grows as x falls.
            float shake = 1.0f - (fuse - partialTick + 1.0f) / 10.0f;
            // The method_15363 result, called with bounds 0 and 1, is multiplied by shake three
            // more times, more factors than MegaTNTRenderer's two and NuclearTNTRenderer's one.
            shake = class_3532.method_15363(shake, 0.0f, 1.0f) * shake * shake * shake;

            float shakeX = class_3532.method_15374((fuse - partialTick + 1.0f) * 2.5f) * shake * 0.1f;
            float shakeZ = class_3532.method_15362((fuse - partialTick + 1.0f) * 2.5f) * shake * 0.1f;

            poseStack.method_22904(shakeX, 0.0, shakeZ);
        }

        // The shift sits between two opposite rotations about the same axis, so it acts in the
        // rotated frame; keep all three steps together and in this order.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with white flash effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.ADVANCED_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 5 % 2 == 0
        );

        poseStack.method_22909();
        // Called after the pop, so the base render gets the pose as it was before any of this
        // method's transforms.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(AdvancedTNTEntity entity) {
        return class_1059.field_5275;
    }
}
