// Stand-in for Minecraft's start: loads the mod, starts the server, takes console lines.
package net.minecraft.client.main;

import java.util.*;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public class Main {
    // The first name is the local client's player.
    public static class_310 start(String... names) throws ReflectiveOperationException {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        MinecraftServer server = new MinecraftServer(names);
        class_310 client = new class_310(server, server.method_3760().method_14571().get(0));
        server.start();
        return client;
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        // Unlike Minecraft's Main, which parses launch options and opens the game, args are player
        // names and each console line drives one step.
        class_310 client = start(args);
        MinecraftServer server = client.server;
        List<class_3222> players = server.method_3760().method_14571();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String line = input.nextLine().trim();
            String[] words = line.split(" +");
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "tick" -> {
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) client.tick();
                    }
                    case "damage" -> players.stream().filter(player -> player.method_5477().getString().equals(words[1])).findFirst()
                        .orElseThrow().method_5643(new class_1282(), Float.parseFloat(words[2]));
                    case "hud" -> {
                        class_332 frame = client.render();
                        System.out.println("  hud: texts " + frame.texts + ", faces " + frame.faces);
                    }
                    case "f3" -> client.method_53526().shown ^= true;
                    default -> server.dispatcher.execute(line, new class_2168(server, text -> System.out.println("  " + text.getString())));
                }
            } catch (RuntimeException e) {
                System.out.println("  error: " + e);
            }
            for (class_3222 player : players) {
                System.out.printf("  %s: health %.1f%s, pos (%.1f, %.1f, %.1f), effects %s, items %d, food %d%n",
                    player.method_5477().getString(), player.method_6032(), player.dead ? " (dead)" : "", player.x, player.y, player.z,
                    player.effects.keySet(), player.method_31548().items.size(), player.method_7344().foodLevel);
            }
            class_746 local = client.field_1724;
            System.out.println("  heard: " + Stream.concat(local.serverPlayer.sounds.stream(), local.sounds.stream()).map(class_3414::id).toList());
            local.serverPlayer.sounds.clear();
            local.sounds.clear();
        }
    }
}
