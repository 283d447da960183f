// Stands in for the game's falling block: it flies, falls and lands as a block again.
package net.minecraft;

public class class_1540 extends class_1297 {
    public int field_7192;
    public boolean field_7193 = true;
    private class_2680 state = class_2246.field_10124.method_9564();

    public class_1540(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Spawns one carrying state at the block's centre, and leaves air behind.
     */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(class_1299.FALLING_BLOCK, world);
        entity.state = state;
        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(entity);
        world.launchedBlocks++;
        return entity;
    }

    /**
     * Empty here, while the game's version makes the block hurt entities it lands on, using these
     * amount and cap values.
     */
    public void method_6965(float fallHurtAmount, int fallHurtMax) {
    }

    public class_2680 getBlockState() {
        return state;
    }

    @Override
    protected double method_7490() {
        return 0.04;
    }

    @Override
    public void method_5773() {
        field_7192++;
        this.method_56990();
        this.method_5784(class_1313.field_6308, this.method_18798());
        this.method_18799(this.method_18798().method_1021(0.98));
        if (this.method_24828()) {
            class_2338 pos = this.method_24515();
            if (method_37908().method_8320(pos).method_45474()) {
                method_37908().method_8652(pos, state, 3);
                method_37908().landedBlocks++;
            } else if (field_7193) {
                class_2248.method_9497(state, method_37908(), pos);
            }
            this.method_31472();
        } else if (field_7192 > 600) {
            this.method_31472();
        }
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
