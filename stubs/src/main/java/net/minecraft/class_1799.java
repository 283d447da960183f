// Stands in for the game's item stack: an item, a count and damage.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // Only counts damage up; the game's version also breaks the stack once it reaches the
        // item's maximum damage.
        damage += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int getCount() {
        return count;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public String toString() {
        return count + " " + item + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
