// Stands in for the game's NBT list.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte getType() {
        return 9;
    }

    public class_2487 method_10602(int index) {
        // Out-of-range index throws here; the game's gives empty.
        return get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        forEach(element -> copy.add(element.copy()));
        return copy;
    }
}
