// Stands in for the game's entity renderer factory and its context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /**
     * What a renderer is given when it is made.
     */
    class class_5618 {
        private final class_776 blockRenderer;

        public class_5618(class_776 blockRenderer) {
            this.blockRenderer = blockRenderer;
        }

        public class_776 method_43337() {
            return blockRenderer;
        }
    }
}
