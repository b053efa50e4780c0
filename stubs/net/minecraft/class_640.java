// Stand-in for Minecraft's PlayerListEntry.
package net.minecraft;

public class class_640 {
    private final class_8685 skin;

    public class_640(class_8685 skin) {
        this.skin = skin;
    }

    public class_8685 method_52810() {
        return skin;
    }
}
