// Stands in for the game's built-in registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block");
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item");

    static {
        // The game's own blocks and items are in place before any mod registers its own.
        class_2246.field_10124.method_9564();
        class_1802.field_8884.hashCode();
    }

    private class_7923() {
    }
}
