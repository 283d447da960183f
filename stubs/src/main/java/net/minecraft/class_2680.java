// Stands in for the game's block state: a block and its property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    static Map<class_2769<?>, Comparable<?>> defaults(List<class_2769<?>> properties) {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        return values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26215() {
        return block.settings.air;
    }

    public class_3610 method_26227() {
        return block.settings.fluid;
    }

    public boolean method_45474() {
        return block.settings.replaceable;
    }

    /**
     * Solid: a full block, which is anything not replaceable here.
     */
    public boolean method_26216(class_1937 world, class_2338 pos) {
        return !block.settings.replaceable;
    }

    public class_2464 method_26217() {
        return method_26215() ? class_2464.field_11455 : class_2464.MODEL;
    }

    /**
     * Builds a new state on every call, unlike the game, which hands back its shared cached state,
     * so compare states here with equals, not ==.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property) || !property.accepts(value)) {
            throw new IllegalArgumentException("Cannot set " + property.name() + " to " + value + " on " + block);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T get(class_2769<T> property) {
        // A property the state lacks gives null here, unlike the game, which throws.
        return (T) values.get(property);
    }

    public Map<class_2769<?>, Comparable<?>> values() {
        return values;
    }

    /**
     * What the host does when a player uses an item on this block.
     */
    public class_9062 useItemOn(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        return block.method_55765(stack, this, world, pos, player, hand, new class_3965(pos));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    @Override
    public String toString() {
        return values.isEmpty() ? block.toString() : block + "" + values.values();
    }
}
