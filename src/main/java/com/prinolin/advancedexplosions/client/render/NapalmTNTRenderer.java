/*
 * Draws the napalm TNT entity with the state from ModBlocks.NAPALM_TNT.method_9564(). It adds a
 * fuse-driven offset on all three axes and a boolean that flips every three fuse values instead of
 * five. Transforms sit inside one method_22903/method_22909 pair, and the base class_897 render
 * follows the pop.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.NapalmTNTEntity;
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
public class NapalmTNTRenderer extends class_897<NapalmTNTEntity> {

    private final class_776 blockRenderer;

    public NapalmTNTRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.5f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(NapalmTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // Used for the boolean below: fuse / 3 % 2 == 0 is true for fuse 0-2 and 6-8 and false for
        // 3-5.
        int fuse = entity.getFuse();

        // Sloshing liquid effect
        float slosh = class_3532.method_15374(fuse * 0.8f) * 0.03f;
        // The first and third axes take the full 0.03 times the method_15374 value and the second
        // axis half of it; with the integer fuse and no partialTick the offset steps once per fuse
        // value.
        poseStack.method_46416(slosh, slosh * 0.5f, slosh);

        // Keep this rotate, shift, rotate-back sequence in order; the shift acts in the rotated
        // frame.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with fast flashing effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.NAPALM_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 3 % 2 == 0
        );

        poseStack.method_22909();
        // Runs after the pop, so the base render sees none of the transforms.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(NapalmTNTEntity entity) {
        return class_1059.field_5275;
    }
}
