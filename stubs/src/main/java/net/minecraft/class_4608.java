// Stands in for the game's overlay texture: the plain overlay and the white flash.
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 0;
    public static final int WHITE_FLASH = 1;

    private class_4608() {
    }
}
