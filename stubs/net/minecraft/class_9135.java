// Stand-in for Minecraft's PacketCodecs.
package net.minecraft;

import java.nio.charset.StandardCharsets;

public class class_9135 {
    public static final class_9139<class_9129, Integer> field_49675 = class_9139.of((buf, value) -> buf.buffer.putInt(value), buf -> buf.buffer.getInt());
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of((buf, value) -> buf.buffer.put((byte) (value ? 1 : 0)), buf -> buf.buffer.get() != 0);

    public static class_9139<class_9129, String> method_56364(int maxLength) {
        // Length goes as a four-byte int, not Minecraft's VarInt; decoding skips the length check.
        return class_9139.of((buf, value) -> {
            if (value.length() > maxLength) throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength);
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buf.buffer.putInt(bytes.length).put(bytes);
        }, buf -> {
            byte[] bytes = new byte[buf.buffer.getInt()];
            buf.buffer.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        });
    }
}
