// Stands in for the game's registry lookup, used to read block states from NBT.
package net.minecraft;

public interface class_7871<T> {
    T get(class_2960 id);
}
