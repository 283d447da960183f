// Stands in for the game's NBT helper: a block state as a compound of its id and properties.
package net.minecraft;

import java.util.Map;

public final class class_2512 {
    private class_2512() {
    }

    public static class_2487 method_10686(class_2680 state) {
        class_2487 tag = new class_2487();
        tag.putString("Name", String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        if (!state.values().isEmpty()) {
            class_2487 properties = new class_2487();
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.values().entrySet()) {
                properties.putString(entry.getKey().name(), String.valueOf(entry.getValue()));
            }
            tag.method_10566("Properties", properties);
        }
        return tag;
    }

    /**
     * An unknown block reads as air; a missing property keeps its default.
     */
    @SuppressWarnings("unchecked")
    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 tag) {
        class_2248 block = blocks.get(class_2960.method_60654(tag.getString("Name")));
        if (block == null) {
            return class_2246.field_10124.method_9564();
        }
        class_2680 state = block.method_9564();
        class_2487 properties = tag.method_10562("Properties");
        for (class_2769<?> property : block.properties()) {
            String value = properties.getString(property.name());
            if (!value.isEmpty()) {
                state = state.method_11657((class_2769<Integer>) property, Integer.valueOf(value));
            }
        }
        return state;
    }
}
