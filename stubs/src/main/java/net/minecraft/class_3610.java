// Stands in for the game's fluid state: empty, water or lava.
package net.minecraft;

public record class_3610(String fluid) {
    public static final class_3610 EMPTY = new class_3610("empty");
    public static final class_3610 WATER = new class_3610("water");
    public static final class_3610 LAVA = new class_3610("lava");

    public boolean method_15769() {
        return this == EMPTY;
    }
}
