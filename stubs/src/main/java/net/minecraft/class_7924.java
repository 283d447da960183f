// Stands in for the game's registry keys.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.of(class_2960.method_60654("root"), "block");

    private class_7924() {
    }
}
