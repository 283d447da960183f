// Stands in for the game's axis-aligned box.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public boolean contains(class_243 pos) {
        // Upper bounds count as inside here; the game's boxes exclude them.
        return pos.field_1352 >= minX && pos.field_1352 <= maxX && pos.field_1351 >= minY && pos.field_1351 <= maxY
                && pos.field_1350 >= minZ && pos.field_1350 <= maxZ;
    }
}
