// Stands in for the game's item.
package net.minecraft;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    /**
     * Item settings.
     */
    public static class class_1793 {
    }
}
