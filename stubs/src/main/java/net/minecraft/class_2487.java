// Stands in for the game's NBT compound: typed values under names.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return 10;
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void method_10575(String key, short value) {
        values.put(key, value);
    }

    public short method_10568(String key) {
        return values.get(key) instanceof Number n ? n.shortValue() : 0;
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0f;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void method_10566(String key, class_2520 element) {
        values.put(key, element);
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /**
     * A list whose elements are of another type than elementType reads as empty.
     */
    public class_2499 method_10554(String key, int elementType) {
        if (values.get(key) instanceof class_2499 list && list.stream().allMatch(e -> e.getType() == elementType)) {
            return list;
        }
        return new class_2499();
    }

    public boolean method_33133() {
        return values.isEmpty();
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, value instanceof class_2520 e ? e.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints in Java map form, key=value; the game's compounds print as SNBT, with type
        // suffixes on numbers.
        return values.toString();
    }
}
