// Stand-in for Fabric API's ServerPlayNetworking: encodes, and hands to the local client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;

public final class ServerPlayNetworking {
    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        var codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.method_56479().id());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        buf.buffer.flip();
        class_310 client = class_310.method_1551();
        // Payloads for any other player are dropped; Fabric sends them to that player.
        if (client != null && client.field_1724.serverPlayer == player) ClientPlayNetworking.receive(codec.decode(buf), client);
    }
}
