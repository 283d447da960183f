/*
 * Draws a cluster entity as the map of block states it returns from getBlocks, each placed at its
 * relative class_2338 offset. All blocks share one pose, raised 0.5 and rotated by the entity's
 * visual Y angle, then its X angle. A null or empty map skips every transform and goes straight to
 * the base class_897 render. Each block gets its own nested method_22903/method_22909 pair, so one
 * block's offset does not carry over to the next.
 */
package com.prinolin.advancedexplosions.client.render;

import com.prinolin.advancedexplosions.entity.ClusterEntity;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class ClusterEntityRenderer extends class_897<ClusterEntity> {

    /**
     * Obtained through class_310.method_1551() when the renderer is constructed rather than from
     * the context, and kept for this renderer's lifetime.
     */
    private final class_776 blockRenderer = class_310.method_1551().method_1541();

    public ClusterEntityRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.5f;
    }

    @Override
    public void method_3936(ClusterEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight) {
        Map<class_2338, class_2680> blocks = entity.getBlocks();
        if (blocks == null || blocks.isEmpty()) {
            // No blocks to draw: only the base rendering
            super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            return;
        }

        poseStack.method_22903();
        poseStack.method_22904(0.0, 0.5, 0.0);

        // Apply visual rotation
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(entity.getVisualRotationY()));
        // Y is applied before X; swapping these two calls changes the final orientation, since
        // rotations about different axes do not commute.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(entity.getVisualRotationX()));

        // Render each block in the cluster
        for (var entry : blocks.entrySet()) {
            class_2338 relativePos = entry.getKey();
            class_2680 state = entry.getValue();

            // Skip invisible blocks
            if (state.method_26217() == class_2464.field_11455) {
                // Skipped states never reach the inner push, so no pop is owed for them.
                continue;
            }

            poseStack.method_22903();
            // Each offset is reduced by 0.5 on every axis, so with both visual angles 0 a block at
            // relative (0,0,0) starts at (-0.5, 0, -0.5) from the entity origin, after the earlier
            // 0.5 lift; the rotation pivots around that lifted point.
            poseStack.method_22904(
                    relativePos.method_10263() - 0.5,
                    relativePos.method_10264() - 0.5,
                    relativePos.method_10260() - 0.5
            );

            // A throw from method_3353 is caught inside the loop, so the pop below still runs and
            // the other blocks are still drawn; letting it escape would leave this block's push
            // and the outer push unmatched.
            try {
                blockRenderer.method_3353(state, poseStack, buffer, packedLight, class_4608.field_21444);
            } catch (Exception e) {
                // Skip blocks that fail to render
            }

            poseStack.method_22909();
        }

        poseStack.method_22909();
        // Runs after the outer pop, so the base render sees none of the cluster transforms.
        super.method_3936(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public class_2960 method_3931(ClusterEntity entity) {
        // Every cluster gets the same class_1059.field_5275 identifier, whatever blocks it holds.
        return class_1059.field_5275;
    }
}
