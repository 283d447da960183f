// Stands in for the game's living entity: health, damage and status effects.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private float health = 20.0f;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public static class_1304 method_56079(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? class_1304.MAINHAND : class_1304.OFFHAND;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Ignores the source, armour and invulnerability and always returns true; the game's
        // damage can refuse and return false.
        health = Math.max(0.0f, health - amount);
        return true;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect().comp_349(), effect);
        return true;
    }

    public float getHealth() {
        return health;
    }

    public Map<class_1291, class_1293> getEffects() {
        return effects;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
