// Stand-in for Minecraft's ClientPlayNetworkHandler.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_634 {
    private final MinecraftServer server;

    public class_634(MinecraftServer server) {
        this.server = server;
    }

    public class_640 method_2874(String name) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // Unlike Minecraft, reads server players and builds new entries.
            if (player.method_5477().getString().equals(name)) return new class_640(new class_8685(name));
        }
        return null;
    }
}
