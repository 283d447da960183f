// Stands in for the game's abstract block and its settings.
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /**
     * By default an item used on a block passes to the default interaction.
     */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Block settings. The last three are the stand-in's own: they say how a state behaves.
     */
    public static class class_2251 {
        boolean air;
        boolean replaceable;
        class_3610 fluid = class_3610.EMPTY;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9632(float strength) {
            return this;
        }

        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        public class_2251 method_50013() {
            return this;
        }

        public class_2251 air() {
            this.air = true;
            return replaceable();
        }

        public class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }

        public class_2251 fluid(class_3610 fluid) {
            this.fluid = fluid;
            return replaceable();
        }
    }
}
