// Stands in for the game's blocks, each registered under its game id.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", settings().air());
    public static final class_2248 field_10340 = register("stone", settings());
    public static final class_2248 field_10219 = register("grass_block", settings());
    public static final class_2248 field_10566 = register("dirt", settings());
    public static final class_2248 field_10445 = register("cobblestone", settings());
    public static final class_2248 field_9987 = register("bedrock", settings());
    /**
     * A plain block that carries a fluid; the game's water is a fluid block with a level property,
     * which has no counterpart here.
     */
    public static final class_2248 field_10382 = register("water", settings().fluid(class_3610.WATER));
    public static final class_2248 field_10164 = register("lava", settings().fluid(class_3610.LAVA));
    public static final class_2248 field_10036 = register("fire", settings().replaceable());
    public static final class_2248 field_22089 = register("soul_fire", settings().replaceable());
    public static final class_2248 field_10540 = register("obsidian", settings());
    public static final class_2248 field_10295 = register("ice", settings());
    public static final class_2248 field_10225 = register("packed_ice", settings());
    public static final class_2248 field_10384 = register("blue_ice", settings());
    public static final class_2248 field_10477 = register("snow", new class_2488(settings().replaceable()));
    public static final class_2248 field_10491 = register("snow_block", settings());
    public static final class_2248 field_10092 = register("magma_block", settings());
    /**
     * A plain block here, so an explosion that destroys it does nothing more; the game's TNT block
     * spawns a primed TNT entity in that case.
     */
    public static final class_2248 field_10375 = register("tnt", settings());
    public static final class_2248 field_10504 = register("bookshelf", settings());
    public static final class_2248 field_10359 = register("hay_block", settings());
    /**
     * These logs have no properties; the game's logs carry an axis property, so their saved states
     * differ.
     */
    public static final class_2248 field_10431 = register("oak_log", settings());
    public static final class_2248 field_10037 = register("spruce_log", settings());
    public static final class_2248 field_10511 = register("birch_log", settings());
    public static final class_2248 field_10306 = register("jungle_log", settings());
    public static final class_2248 field_10533 = register("acacia_log", settings());
    public static final class_2248 field_10010 = register("dark_oak_log", settings());
    public static final class_2248 field_10161 = register("oak_planks", settings());
    public static final class_2248 field_9975 = register("spruce_planks", settings());
    public static final class_2248 field_10148 = register("birch_planks", settings());
    public static final class_2248 field_10334 = register("jungle_planks", settings());
    public static final class_2248 field_10218 = register("acacia_planks", settings());
    public static final class_2248 field_10075 = register("dark_oak_planks", settings());
    /**
     * These leaves have no properties; the game's leaves carry distance, persistent and
     * waterlogged properties.
     */
    public static final class_2248 field_10503 = register("oak_leaves", settings());
    public static final class_2248 field_9988 = register("spruce_leaves", settings());
    public static final class_2248 field_10539 = register("birch_leaves", settings());
    public static final class_2248 field_10335 = register("jungle_leaves", settings());
    public static final class_2248 field_10098 = register("acacia_leaves", settings());
    public static final class_2248 field_10035 = register("dark_oak_leaves", settings());
    public static final class_2248 field_10214 = register("tall_grass", settings().replaceable());
    public static final class_2248 field_10112 = register("fern", settings().replaceable());
    public static final class_2248 field_10428 = register("dead_bush", settings().replaceable());
    public static final class_2248 field_10446 = register("white_wool", settings());
    public static final class_2248 field_10490 = register("yellow_wool", settings());
    public static final class_2248 field_10514 = register("blue_wool", settings());
    public static final class_2248 field_10170 = register("green_wool", settings());
    public static final class_2248 field_10314 = register("red_wool", settings());
    public static final class_2248 field_10146 = register("black_wool", settings());

    private class_2246() {
    }

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        return register(path, new class_2248(settings));
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
    }
}
