// Stands in for the game's particle types, named by their fields.
package net.minecraft;

public final class class_2398 {
    /**
     * Each particle is named by its field name rather than the game's particle id, so printed
     * particles show field names.
     */
    public static final class_2394 field_11237 = new class_2394("field_11237");
    public static final class_2394 field_11240 = new class_2394("field_11240");
    public static final class_2394 field_11214 = new class_2394("field_11214");
    public static final class_2394 field_11249 = new class_2394("field_11249");
    public static final class_2394 field_11207 = new class_2394("field_11207");
    public static final class_2394 field_23190 = new class_2394("field_23190");
    public static final class_2394 field_11204 = new class_2394("field_11204");
    public static final class_2394 field_11227 = new class_2394("field_11227");
    public static final class_2394 field_11205 = new class_2394("field_11205");
    public static final class_2394 field_28013 = new class_2394("field_28013");
    public static final class_2394 field_11230 = new class_2394("field_11230");
    public static final class_2394 field_11239 = new class_2394("field_11239");
    public static final class_2394 field_11215 = new class_2394("field_11215");
    public static final class_2394 field_22246 = new class_2394("field_22246");
    public static final class_2394 field_29644 = new class_2394("field_29644");
    public static final class_2394 field_17909 = new class_2394("field_17909");
    public static final class_2394 field_11221 = new class_2394("field_11221");
    public static final class_2394 field_17430 = new class_2394("field_17430");
    public static final class_2394 field_11203 = new class_2394("field_11203");
    public static final class_2394 field_11236 = new class_2394("field_11236");
    public static final class_2394 field_17431 = new class_2394("field_17431");

    private class_2398() {
    }
}
