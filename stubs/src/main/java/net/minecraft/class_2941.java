// Stands in for the game's tracked data handler: how a value is copied to a client.
package net.minecraft;

@FunctionalInterface
public interface class_2941<T> {
    T copy(T value);
}
