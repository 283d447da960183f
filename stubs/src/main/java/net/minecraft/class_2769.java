// Stands in for the game's block state property, here an integer range.
package net.minecraft;

public record class_2769<T extends Comparable<T>>(String name, T defaultValue, int min, int max) {
    public boolean accepts(Object value) {
        return value instanceof Integer i && i >= min && i <= max;
    }
}
