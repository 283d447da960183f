// Stands in for the game's block renderer: it records each block it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_776 {
    public final List<Draw> draws = new ArrayList<>();

    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        draws.add(new Draw(state, new Matrix4f(matrices.peek()), light, overlay));
    }

    public record Draw(class_2680 state, Matrix4f matrix, int light, int overlay) {
        public boolean flash() {
            return overlay == class_4608.WHITE_FLASH;
        }
    }
}
