// Stands in for the game's particle effect.
package net.minecraft;

public record class_2394(String name) {
    @Override
    public String toString() {
        return name;
    }
}
