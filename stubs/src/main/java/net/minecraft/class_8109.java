// Stands in for the game's damage sources.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_8109 {
    /**
     * Both entities are ignored here, unlike the game's source.
     */
    public class_1282 method_48819(@Nullable class_1297 source, @Nullable class_1297 attacker) {
        return new class_1282("explosion");
    }

    public class_1282 method_48836() {
        return new class_1282("freeze");
    }

    public class_1282 method_48813() {
        return new class_1282("fire");
    }
}
