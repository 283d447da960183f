// Stands in for the game's registry: id to entry and back, in registration order.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements class_7871<T> {
    private final String name;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2378(String name) {
        this.name = name;
    }

    /**
     * A second entry under one id, or one entry under two ids, is an error.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.containsKey(id) || registry.ids.containsKey(entry)) {
            throw new IllegalStateException("Duplicate " + registry.name + " registration: " + id);
        }
        registry.entries.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    @Override
    public T get(class_2960 id) {
        return entries.get(id);
    }

    public Set<Map.Entry<class_2960, T>> entrySet() {
        return Collections.unmodifiableMap(entries).entrySet();
    }
}
