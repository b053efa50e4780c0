// Stand-in for Minecraft's DrawContext: keeps the texts and faces a frame drew.
package net.minecraft;

import java.util.*;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<String> faces = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() { return matrices; }
    /**
     * Draws nothing here, unlike the real DrawContext fill.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    // Formatting codes (§) show as colours, not as text.
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString().replaceAll("§.", ""));
    }
}
