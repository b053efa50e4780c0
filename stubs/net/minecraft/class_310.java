// Stand-in for Minecraft's MinecraftClient, with the tick and frame the host runs.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    public final MinecraftServer server;
    public final class_746 field_1724;
    public final class_636 field_1761 = new class_636();
    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler;
    private final class_1041 window = new class_1041();
    private final class_340 debugHud = new class_340();

    public class_310(MinecraftServer server, class_3222 player) {
        instance = this;
        this.server = server;
        field_1724 = new class_746(player);
        networkHandler = new class_634(server);
    }

    public static class_310 method_1551() { return instance; }
    public class_634 method_1562() { return networkHandler; }
    public class_1041 method_22683() { return window; }
    public class_340 method_53526() { return debugHud; }
    public void execute(Runnable task) { task.run(); }

    // One game tick: the integrated server's, then the client's.
    public void tick() {
        // Minecraft runs the integrated server on its own thread rather than inside the client
        // tick.
        server.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_332 render() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() {});
        return context;
    }
}
