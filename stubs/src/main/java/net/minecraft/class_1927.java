// Stands in for the game's explosion: it can destroy a block and knows who caused it.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1927 {
    private final class_1937 world;
    @Nullable
    private final class_1309 causingEntity;

    public class_1927(class_1937 world, @Nullable class_1309 causingEntity) {
        this.world = world;
        this.causingEntity = causingEntity;
    }

    @Nullable
    public class_1309 method_8347() {
        return causingEntity;
    }

    /**
     * What the host does when this explosion destroys the block at pos.
     */
    public void destroy(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        world.method_8650(pos, false);
        state.method_26204().method_9586(world, pos, this);
    }
}
