// Stand-in for Minecraft's ServerWorld: a flat surface.
package net.minecraft;

import java.util.*;

public class class_3218 {
    public static final int SURFACE = 64;
    private final class_3215 chunkManager = new class_3215();
    public final Map<class_3222, Byte> statuses = new HashMap<>();

    public class_3215 method_14178() {
        return chunkManager;
    }

    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        // Heightmap ignored: every column tops out at SURFACE.
        return new class_2338(pos.method_10263(), SURFACE, pos.method_10260());
    }

    public void method_8421(class_3222 entity, byte status) {
        statuses.put(entity, status);
    }
}
