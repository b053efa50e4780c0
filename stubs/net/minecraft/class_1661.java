// Stand-in for Minecraft's PlayerInventory.
package net.minecraft;

import java.util.*;

public class class_1661 {
    public final List<String> items = new ArrayList<>();

    public void method_5448() {
        items.clear();
    }
}
