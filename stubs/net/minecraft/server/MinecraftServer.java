// Stand-in for Minecraft's integrated server.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.*;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(String... names) {
        for (String name : names) playerManager.method_14571().add(new class_3222(this, name));
    }

    public class_3324 method_3760() { return playerManager; }
    public class_3218 method_30002() { return overworld; }

    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.INTEGRATED);
    }

    /**
     * Unlike Minecraft, ticks only players, and fires only Fabric's end-of-tick event, not the
     * start one.
     */
    public void tick() {
        playerManager.method_14571().forEach(class_3222::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
