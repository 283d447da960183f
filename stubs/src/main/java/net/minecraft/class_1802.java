// Stands in for the game's items: the two that light TNT and a stick that doesn't.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8884 = register("flint_and_steel");
    public static final class_1792 field_8814 = register("fire_charge");
    public static final class_1792 STICK = register("stick");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path),
                new class_1792(new class_1792.class_1793()));
    }
}
