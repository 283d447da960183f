/*
 * Keeps running effects in one static list and advances them from a single end-of-server-tick
 * callback registered by init. On each tick, an effect is removed when isValid returns false, when
 * tick returns false, or when either throws. The spawn methods append cloud effects even if init
 * never ran, but nothing advances until it has.
 */
package com.prinolin.advancedexplosions.explosion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public class EffectManager {
    private static final List<TickableEffect> activeEffects = new ArrayList<>();
    /**
     * Stops repeated init calls from registering a second callback, which would advance every
     * effect twice per server tick.
     */
    private static boolean initialized = false;

    public interface TickableEffect {
        boolean tick();
        boolean isValid();
    }

    // Инициализация
    public static void init() {
        // Проверяем, не инициализированы ли мы уже
        if (initialized) return;
        initialized = true;

        // Регистрируем обработчик один раз
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            Iterator<TickableEffect> iterator = activeEffects.iterator();
            while (iterator.hasNext()) {
                TickableEffect effect = iterator.next();
                try {
                    if (!effect.isValid()) {
                        iterator.remove();
                        continue;
                    }
                    if (!effect.tick()) {
                        iterator.remove();
                    }
                } catch (Exception e) {
                    // Ошибка в эффекте — удаляем, чтобы не крашить
                    iterator.remove();
                }
            }
        });
    }

    // Создание гриба
    public static void spawnMushroomCloud(class_3218 level, class_243 center) {
        if (level == null) return;
        // Ограничим количество активных эффектов
        if (activeEffects.size() > 10) activeEffects.remove(0);
        activeEffects.add(new MushroomCloudEffect(level, center));
    }

    // Гриб Хиросимы
    public static void spawnHiroshimaCloud(class_3218 level, class_243 center) {
        if (level == null) return;
        if (activeEffects.size() > 10) activeEffects.remove(0);
        activeEffects.add(new HiroshimaCloudEffect(level, center));
    }

    public static void clear() {
        activeEffects.clear();
    }
}
