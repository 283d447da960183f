// Stands in for the game's snow layer block.
package net.minecraft;

import java.util.List;

public class class_2488 extends class_2248 {
    public static final class_2769<Integer> field_11518 = new class_2769<>("layers", 1, 1, 8);

    public class_2488(class_4970.class_2251 settings) {
        super(settings, List.of(field_11518));
    }
}
