// Stands in for the game's creative tabs.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_7706> field_40198 = class_5321.of(class_2960.method_60654("item_group"), "field_40198");

    private class_7706() {
    }
}
