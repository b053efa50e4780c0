/*
 * Starts the game on a prepared state file and checks that the saved run, deaths and time reach
 * the server state and the client HUD, and that the chunk generator class was changed at load.
 */
package com.valdavel.sharedhardcore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheSavedStateAppliesTheMixinAndSyncsTheClient() throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "shared_hardcore_state.json"), "{\"runNumber\": 7, \"timeElapsed\": 65, \"deaths\": {\"Bob\": 3}}");
        class_310 client = Main.start("Alice", "Bob");

        assertEquals(7, StateManager.state.runNumber);
        assertEquals(3, StateManager.state.deaths.get("Bob"));
        // The class_2794 stub implements nothing, so this only holds if its class was changed when
        // it was loaded.
        assertInstanceOf(SeedMutator.class, client.server.method_30002().method_14178().method_12129());
        NetworkSync.broadcastState(client.server);
        // 65 seconds gives 65 / 60 = 1 and 65 % 60 = 5, so 01:05.
        assertEquals(List.of("Intento #7 | 01:05"), client.render().texts);
    }
}
