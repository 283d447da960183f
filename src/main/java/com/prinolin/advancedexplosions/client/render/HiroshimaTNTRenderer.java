/*
 * Draws the Hiroshima TNT entity with the state from ModBlocks.HIROSHIMA_TNT.method_9564(). It
 * applies three fuse-driven effects: a pulsing scale whose amplitude rises as the fuse falls from
 * 200, a shake in the last 40 fuse values, and a boolean whose toggle period shortens in three
 * steps. Everything uses the integer fuse, without partialTick, and sits inside one
 * method_22903/method_22909 pair ahead of the base render.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.HiroshimaTNTEntity;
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
public class HiroshimaTNTRenderer extends class_897<HiroshimaTNTEntity> {

    private final class_776 blockRenderer;

    public HiroshimaTNTRenderer(class_5617.class_5618 context) {
        super(context);
        // The same 0.8f value is set in NuclearTNTRenderer; MegaTNTRenderer uses 0.7f and the rest
        // 0.5f.
        this.field_4673 = 0.8f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(HiroshimaTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        int fuse = entity.getFuse();

        // Pulsing scale that grows as the fuse burns down
        double fuseProgress = 1.0 - (fuse / 200.0);
        // fuseProgress is 0 at fuse 200, 0.5 at fuse 100 and 1 at fuse 0, so the pulse amplitude
        // 0.05 × fuseProgress grows as the fuse burns; above 200 fuseProgress turns negative and
        // the pulse is inverted.
        float scale = 1.0f + (class_3532.method_15374(fuse * 0.3f) * 0.05f * (float)fuseProgress);
        // Scaling comes before the shake and placement steps, so those later offsets are scaled by
        // it too.
        poseStack.method_22905(scale, scale, scale);

        // Intense shaking as detonation approaches
        if (fuse < 40) {
            // fuse 20 gives (40 - 20) / 40 = 0.5, so the second axis is lifted by 0.025 and the
            // first and third axes swing with amplitude 0.05; at fuse 0 these reach 0.05 and 0.1.
            float shakeIntensity = (40 - fuse) / 40.0f;
            float shakeX = class_3532.method_15374(fuse * 2.0f) * shakeIntensity * 0.1f;
            float shakeZ = class_3532.method_15362(fuse * 2.0f) * shakeIntensity * 0.1f;
            poseStack.method_46416(shakeX, shakeIntensity * 0.05f, shakeZ);
        }

        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Flashing effect that intensifies as fuse runs out
        int flashRate = fuse < 40 ? 2 : (fuse < 100 ? 4 : 6);
        class_957.method_23190(
                blockRenderer,
                ModBlocks.HIROSHIMA_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / flashRate % 2 == 0
        );

        poseStack.method_22909();
        // Runs after the pop, outside every transform above.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(HiroshimaTNTEntity entity) {
        return class_1059.field_5275;
    }
}
