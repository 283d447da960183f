// Stands in for the game's block sound group.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11535 = new class_2498();
    public static final class_2498 field_11537 = new class_2498();
    public static final class_2498 field_11533 = new class_2498();
}
