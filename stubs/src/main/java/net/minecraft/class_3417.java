// Stands in for the game's sound events, named by their fields.
package net.minecraft;

/**
 * Each sound here holds only its field's name, unlike the game, whose sound events carry a
 * namespaced identifier.
 */
public final class class_3417 {
    public static final class_3414 field_15079 = new class_3414("field_15079");
    public static final class_3414 field_15081 = new class_3414("field_15081");
    public static final class_3414 field_15013 = new class_3414("field_15013");
    public static final class_3414 field_14703 = new class_3414("field_14703");
    public static final class_3414 field_17265 = new class_3414("field_17265");
    public static final class_3414 field_15045 = new class_3414("field_15045");
    public static final class_3414 field_38068 = new class_3414("field_38068");
    public static final class_3414 field_38831 = new class_3414("field_38831");
    public static final class_3414 field_14865 = new class_3414("field_14865");
    public static final class_3414 field_14879 = new class_3414("field_14879");
    public static final class_3414 field_14895 = new class_3414("field_14895");
    public static final class_3414 field_38830 = new class_3414("field_38830");
    public static final class_3414 field_27852 = new class_3414("field_27852");
    public static final class_3414 field_27848 = new class_3414("field_27848");
    public static final class_3414 field_14970 = new class_3414("field_14970");
    public static final class_3414 field_14993 = new class_3414("field_14993");
    public static final class_6880<class_3414> field_14624 = new class_6880<>(new class_3414("field_14624"));
    public static final class_6880<class_3414> field_18311 = new class_6880<>(new class_3414("field_18311"));
    public static final class_6880<class_3414> field_14793 = new class_6880<>(new class_3414("field_14793"));
    public static final class_6880<class_3414> field_15152 = new class_6880<>(new class_3414("field_15152"));

    private class_3417() {
    }
}
