// Stands in for the game's status effects, named by their fields.
package net.minecraft;

/**
 * Each effect here is named after its field, not the game's registry id, so printed effects show
 * those field names.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5920 = new class_6880<>(new class_1291("field_5920"));
    public static final class_6880<class_1291> field_5911 = new class_6880<>(new class_1291("field_5911"));
    public static final class_6880<class_1291> field_5903 = new class_6880<>(new class_1291("field_5903"));
    public static final class_6880<class_1291> field_5899 = new class_6880<>(new class_1291("field_5899"));
    public static final class_6880<class_1291> field_5909 = new class_6880<>(new class_1291("field_5909"));
    public static final class_6880<class_1291> field_5901 = new class_6880<>(new class_1291("field_5901"));
    public static final class_6880<class_1291> field_5916 = new class_6880<>(new class_1291("field_5916"));

    private class_1294() {
    }
}
