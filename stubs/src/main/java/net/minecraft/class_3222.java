// Stands in for the game's player on the server. It doesn't move on the server; its client does.
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(class_1937 world) {
        super(class_1299.PLAYER, world);
    }
}
