// Stands in for Fabric's creative tab events.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1792;
import net.minecraft.class_5321;
import net.minecraft.class_7706;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_7706>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {
    }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_7706> tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>());
    }

    /**
     * What the game does when it builds a tab: every listener adds its entries, in order.
     */
    public static List<class_1792> buildTab(class_5321<class_7706> tab) {
        Entries entries = new Entries();
        for (ModifyEntries listener : modifyEntriesEvent(tab).listeners()) {
            listener.modifyEntries(entries);
        }
        return entries.items;
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(Entries entries);
    }

    /**
     * A tab's entries as they are being built.
     */
    public static final class Entries {
        private final List<class_1792> items = new ArrayList<>();

        public void method_45421(class_1792 item) {
            items.add(item);
        }
    }
}
