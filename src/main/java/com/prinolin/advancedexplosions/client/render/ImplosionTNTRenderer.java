package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.ImplosionTNTEntity;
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
public class ImplosionTNTRenderer extends class_897<ImplosionTNTEntity> {

    private final class_776 blockRenderer;

    public ImplosionTNTRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.5f;
        this.blockRenderer = context.method_43337();
    }

    @Override
    public void method_3936(ImplosionTNTEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // The flag passed to method_23190 flips every 5 fuse values: 0–4 give true, 5–9 give
        // false.
        int fuse = entity.getFuse();

        // Spinning vortex effect
        float rotation = (fuse - partialTick) * 10.0f;
        // At 10 degrees per fuse value the block makes one full turn every 36 ticks. Subtracting
        // partialTick keeps the angle moving between ticks, the way the fuse counts down.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(rotation));

        // Pulsing scale effect
        float scale = 1.0f + class_3532.method_15374((fuse - partialTick) * 0.5f) * 0.05f;
        // Scale is 1 plus 0.05 times the method_15374 value. The same fuse - partialTick term
        // drives both the spin and the pulse.
        poseStack.method_22905(scale, scale, scale);

        // The spin and scale above wrap this whole sequence, so both apply to the drawn block.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90.0f));
        poseStack.method_22904(-0.5, -0.5, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));

        // Render with flashing effect
        class_957.method_23190(
                blockRenderer,
                ModBlocks.IMPLOSION_TNT.method_9564(),
                poseStack,
                buffer,
                packedLight,
                fuse / 5 % 2 == 0
        );

        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(ImplosionTNTEntity entity) {
        return class_1059.field_5275;
    }
}
