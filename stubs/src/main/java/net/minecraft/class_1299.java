// Stands in for the game's entity type: a factory for its entities.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> PLAYER = new class_1299<>((type, world) -> new class_3222(world));
    public static final class_1299<class_1540> FALLING_BLOCK = new class_1299<>(class_1540::new);

    private final Factory<T> factory;

    public class_1299(Factory<T> factory) {
        this.factory = factory;
    }

    /**
     * Always builds an entity here; the game's version returns null when the type's feature is
     * disabled in the world.
     */
    public T create(class_1937 world) {
        return factory.create(this, world);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    @FunctionalInterface
    public interface Factory<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
