// Stands in for the game's registry key: the registry's id and the entry's id.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<T> of(class_2960 registry, String value) {
        return new class_5321<>(registry, class_2960.method_60654(value));
    }
}
