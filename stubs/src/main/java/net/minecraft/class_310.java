// Stands in for the game's client, which holds the block renderer.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final class_776 blockRenderer = new class_776();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_776 method_1541() {
        return blockRenderer;
    }
}
