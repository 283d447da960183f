// Stands in for the game's block.
package net.minecraft;

import java.util.List;

public class class_2248 extends class_4970 {
    private final List<class_2769<?>> properties;
    private final class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        this(settings, List.of());
    }

    protected class_2248(class_4970.class_2251 settings, List<class_2769<?>> properties) {
        super(settings);
        this.properties = properties;
        this.defaultState = new class_2680(this, class_2680.defaults(properties));
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public List<class_2769<?>> properties() {
        return properties;
    }

    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
    }

    /**
     * Drops the block as an item at pos; the world keeps what was dropped.
     */
    public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
        // Records the state instead of dropping items; the game's version rolls the block's loot
        // table in a server world.
        world.drops.add(new class_1937.Drop(state, pos));
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(this));
    }
}
