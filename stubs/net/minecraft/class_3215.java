// Stand-in for Minecraft's ServerChunkManager: keeps the chunks generated.
package net.minecraft;

import java.util.*;

public class class_3215 {
    private final class_2794 generator = new class_2794();
    public final Set<List<Integer>> chunks = new HashSet<>();

    public class_2794 method_12129() {
        return generator;
    }

    public void method_12121(int x, int z, class_2806 status, boolean create) {
        // Records coordinates only, ignoring status and create.
        chunks.add(List.of(x, z));
    }
}
