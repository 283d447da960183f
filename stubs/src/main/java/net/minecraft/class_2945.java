// Stands in for the game's data tracker: the entity's synced values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private final class_1297 entity;
    private final Map<class_2940<?>, Object> values;

    private class_2945(class_1297 entity, Map<class_2940<?>, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        return new class_2940<>(handler);
    }

    /**
     * A changed value is stored and reported to the entity.
     */
    public <T> void method_12778(class_2940<T> key, T value) {
        Object old = method_12789(key);
        if (!Objects.equals(old, value)) {
            values.put(key, value);
            entity.method_5674(key);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Tracked data not registered for " + entity.getClass().getSimpleName());
        }
        return (T) values.get(key);
    }

    /**
     * Sends every value to a client's copy, as the game does when it starts tracking an entity.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyTo(class_2945 other) {
        for (Map.Entry<class_2940<?>, Object> entry : values.entrySet()) {
            class_2940 key = entry.getKey();
            other.method_12778(key, key.handler().copy(entry.getValue()));
        }
    }

    /**
     * Collects an entity's tracked values and their defaults.
     */
    public static class class_9222 {
        private final class_1297 entity;
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        public class_9222(class_1297 entity) {
            this.entity = entity;
        }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public class_2945 build() {
            return new class_2945(entity, values);
        }
    }
}
