// Stands in for the game's vertex consumer provider; the stand-in draws nothing to it.
package net.minecraft;

public interface class_4597 {
}
