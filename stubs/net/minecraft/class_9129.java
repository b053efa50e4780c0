// Stand-in for Minecraft's RegistryByteBuf.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9129 {
    /**
     * Fixed 131072 bytes, so overflowing throws, unlike the growing Netty buffer.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(1 << 17);
}
