// Stands in for the game's tracked data handlers.
package net.minecraft;

public final class class_2943 {
    public static final class_2941<Integer> field_13327 = value -> value;
    public static final class_2941<class_2487> field_13318 = class_2487::copy;

    private class_2943() {
    }
}
