// Stands in for the game's TNT minecart renderer, whose flashing block the TNT renderers draw.
package net.minecraft;

public final class class_957 {
    private class_957() {
    }

    public static void method_23190(class_776 blockRenderer, class_2680 state, class_4587 matrices,
            class_4597 vertexConsumers, int light, boolean drawFlash) {
        blockRenderer.method_3353(state, matrices, vertexConsumers, light, drawFlash ? class_4608.WHITE_FLASH : class_4608.field_21444);
    }
}
