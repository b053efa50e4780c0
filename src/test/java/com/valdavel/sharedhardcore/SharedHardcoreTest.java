/*
 * Drives the mod end to end through one client and integrated server, started once for the class
 * and shared by every test. The tests tick the game, dispatch commands and read the HUD frame,
 * recorded sounds and the saved JSON state. StateManager's state is static and persisted, so all
 * tests work on the same values. Each test reads the current numbers first and asserts relative to
 * them rather than to fixed ones.
 */
package com.valdavel.sharedhardcore;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import net.minecraft.*;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

class SharedHardcoreTest {
    /**
     * Deleted before start so the first load does not pick up a file left by an earlier run;
     * saved() reads this same file back to check what was written.
     */
    static final Path STATE = Path.of("config", "shared_hardcore_state.json");
    static class_310 client;
    static MinecraftServer server;
    static class_3222 alice, bob;
    /**
     * An instance field, so with JUnit's default of one instance per test method every test starts
     * with an empty list of command replies.
     */
    final List<String> feedback = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(STATE);
        client = Main.start("Alice", "Bob");
        server = client.server;
        alice = client.field_1724.serverPlayer;
        // Alice is the client's own player, and Bob is the entry at index 1 of the server's player
        // list.
        bob = server.method_3760().method_14571().get(1);
    }

    // Supervivencia, vida completa y ningún reinicio en curso.
    @AfterEach
    void recover() {
        client.field_1761.gameMode = class_1934.field_9215;
        // A hundred ticks outlasts the reset countdown, so a reset started by a test finishes
        // before the next test begins.
        tick(100);
        alice.method_6033(20);
        // Ticks again after healing so the client-side checks see full health before the next test
        // starts.
        tick(50);
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.tick();
    }

    static long heartbeats(int ticks) {
        // Cleared first so only sounds from the ticks run here are counted, and only the heartbeat
        // sound among them.
        client.field_1724.sounds.clear();
        tick(ticks);
        return client.field_1724.sounds.stream().filter(class_3417.field_38068::equals).count();
    }

    void run(String command) {
        // Replies go into feedback; the dispatcher throws on an unknown or incomplete command.
        server.dispatcher.execute(command, new class_2168(server, text -> feedback.add(text.getString())));
    }

    static StateManager.ModState saved() throws IOException {
        return new Gson().fromJson(Files.readString(STATE), StateManager.ModState.class);
    }

    @Test
    void theClockCountsSecondsAndTheHudShowsThem() {
        // The 40 ticks below must add exactly two seconds, so the clock advances once per 20
        // ticks.
        int time = StateManager.state.timeElapsed + 2;
        tick(40);
        assertEquals(time, StateManager.state.timeElapsed);
        class_332 frame = client.render();
        // Example: with time 125 the text ends in 125 / 60 = 2 and 125 % 60 = 5, giving "02:05".
        assertEquals(List.of(String.format("Intento #%d | %02d:%02d", StateManager.state.runNumber, time / 60, time % 60)), frame.texts);
        assertEquals(List.of("Alice"), frame.faces);
        client.method_53526().shown = true;
        frame = client.render();
        // Hidden again before the assertion so a failure does not leave the overlay on for later
        // tests.
        client.method_53526().shown = false;
        assertEquals(List.of(), frame.texts);
    }

    @Test
    void aLethalHitEndsTheRunForEveryone() throws IOException {
        // Expected values are taken before the hit: Bob's death count plus one, and the run and
        // time needed to check the end screen.
        int run = StateManager.state.runNumber, time = StateManager.state.timeElapsed, deaths = StateManager.state.deaths.getOrDefault("Bob", 0) + 1;
        for (class_3222 player : List.of(alice, bob)) {
            player.method_31548().items.add("torch");
            player.sounds.clear();
        }
        // 30 exceeds the 20 health, so the hit is lethal and goes to ALLOW_DEATH; bob must stay
        // alive while the run still ends.
        bob.method_5643(new class_1282(), 30);

        assertFalse(bob.dead);
        assertEquals(deaths, StateManager.state.deaths.get("Bob"));
        assertEquals(deaths, saved().deaths.get("Bob"));
        assertEquals(run + 1, StateManager.state.runNumber);
        assertEquals(0, StateManager.state.timeElapsed);
        class_332 frame = client.render();
        // The survived time is the one read before the hit, since timeElapsed is already back to
        // 0.
        assertEquals(List.of("¡FIN DE LA RUN!", "Culpable: Bob", String.format("Tiempo sobrevivido: %02d:%02d", time / 60, time % 60)), frame.texts.subList(0, 3));
        assertTrue(frame.texts.get(3).contains("Bob (" + deaths + ")"));
        assertEquals(List.of("Bob"), frame.faces);
        for (class_3222 player : List.of(alice, bob)) {
            assertEquals(List.of(), player.method_31548().items);
            assertEquals(1.0f, player.method_6032());
            // effects keeps insertion order, so this also fixes the order in which the three
            // effects are applied.
            assertEquals(List.of(class_1294.field_5919, class_1294.field_5909, class_1294.field_5907), List.copyOf(player.effects.keySet()));
            assertArrayEquals(new double[3], player.velocity);
            assertEquals(List.of(class_3417.field_14792, class_3417.field_14865), player.sounds);
        }
    }

    @Test
    void after100TicksEveryoneStartsAgainFarAway() {
        // Cleared so only the statuses sent by this respawn are checked below.
        server.method_30002().statuses.clear();
        bob.method_5643(new class_1282(), 30);
        // Lowering food here shows that the respawn refills hunger to 20.
        alice.method_7344().method_7580(4);
        assertEquals(0, heartbeats(99)); // 1 de vida, pero con la pantalla final
        assertEquals("¡FIN DE LA RUN!", client.render().texts.get(0));
        tick(1);
        for (class_3222 player : List.of(alice, bob)) {
            // Both coordinates must fall in [10,000,000, 29,990,001); for example x = 10,000,000
            // lies in chunk column 10,000,000 >> 4 = 625,000.
            assertTrue(player.x >= 10_000_000 && player.x < 29_990_001 && player.z >= 10_000_000 && player.z < 29_990_001);
            // The stub world's top is always SURFACE, 64, so the player must be placed at 66.
            assertEquals(class_3218.SURFACE + 2, player.y);
            // The cast binds before the shift, so x is truncated to int and then shifted; that
            // chunk must have been requested through the chunk manager.
            assertTrue(server.method_30002().method_14178().chunks.contains(List.of((int) player.x >> 4, (int) player.z >> 4)));
            assertEquals(20.0f, player.method_6032());
            assertEquals(20, player.method_7344().foodLevel);
            // containsAll allows other effects to still be present.
            assertTrue(player.effects.keySet().containsAll(List.of(class_1294.field_5918, class_1294.field_5923, class_1294.field_5906)));
            assertEquals((byte) 35, server.method_30002().statuses.get(player));
        }
        assertEquals(List.of(String.format("Intento #%d | 00:00", StateManager.state.runNumber)), client.render().texts);
    }

    @Test
    void forceresetEndsTheRunWithoutADeathAndNothingEndsItAgainDuringTheReset() {
        // Expects a single increment of the run; deaths is copied so later changes to the live map
        // cannot alter the expectation.
        int run = StateManager.state.runNumber + 1;
        var deaths = new HashMap<>(StateManager.state.deaths);
        run("hardcore forcereset");
        tick(50);
        // Both this lethal hit and the second forcereset come 50 ticks into the countdown, and
        // neither may count a death, raise the run again or restart the wait.
        bob.method_5643(new class_1282(), 30);
        run("hardcore forcereset");
        assertFalse(bob.dead);
        assertEquals(run, StateManager.state.runNumber);
        assertEquals(deaths, StateManager.state.deaths);
        assertEquals("Culpable: Admin", client.render().texts.get(1));
        // With the 50 above this makes 99 ticks since the first forcereset, one short of the
        // respawn, and the clock must not have moved meanwhile.
        tick(49);
        assertEquals(0, StateManager.state.timeElapsed);
        double x = alice.x;
        tick(1); // la cuenta atrás no volvió a empezar
        assertNotEquals(x, alice.x);
    }

    @Test
    void resetstatsStartsTheStatsAgain() throws IOException {
        // Non-default values are set first so the command visibly returns them to 1, 0 and empty.
        StateManager.state.runNumber = 5;
        StateManager.addDeath("Bob");
        run("hardcore resetstats");
        // Exactly one reply is expected, starting with the § formatting code.
        assertEquals(List.of("§aEstadísticas reiniciadas."), feedback);
        // Checks both the in-memory state and the file.
        for (StateManager.ModState state : List.of(StateManager.state, saved())) {
            assertEquals(1, state.runNumber);
            assertEquals(0, state.timeElapsed);
            assertEquals(0, state.deaths.size());
        }
        assertEquals("Nadie", StateManager.getWorstPlayer());
    }

    @Test
    void lowHealthSoundsTheHeartbeatInSurvivalOnceEachTimeItFalls() {
        // In game mode field_9220 a hit down to 5 health must sound nothing.
        client.field_1761.gameMode = class_1934.field_9220;
        alice.method_5643(new class_1282(), 15);
        assertEquals(0, heartbeats(50));
        client.field_1761.gameMode = class_1934.field_9215;
        // Back in field_9215 the same low health gives three beats within 50 ticks and none in the
        // next 100, so it sounds once per fall.
        assertEquals(3, heartbeats(50));
        assertEquals(0, heartbeats(100));
        // A negative amount raises health from 5 to 6 in the stub's damage, and one tick lets the
        // client see the rise, so the next 1-point hit counts as a new fall.
        alice.method_5643(new class_1282(), -1);
        assertEquals(0, heartbeats(1));
        alice.method_5643(new class_1282(), 1);
        assertEquals(3, heartbeats(50));
    }

    @Test
    void theServersAlertSoundsTheHeartbeat() {
        NetworkSync.sendHeartbeatAlert(alice);
        // The alert gives one set of three beats and does not repeat.
        assertEquals(3, heartbeats(50));
        assertEquals(0, heartbeats(50));
    }

    @Test
    void anEmptyOrDeathlessStateFileGivesAWorkingStateAndTheWorstPlayer() throws IOException {
        // An empty file must still load as a usable state starting at run 1.
        Files.writeString(STATE, "");
        StateManager.load();
        assertEquals(1, StateManager.state.runNumber);
        assertEquals("Nadie", StateManager.getWorstPlayer());
        // A null deaths map must not break addDeath, and runNumber is still taken from the file.
        Files.writeString(STATE, "{\"runNumber\": 4, \"deaths\": null}");
        StateManager.load();
        assertEquals(4, StateManager.state.runNumber);
        StateManager.addDeath("Ann");
        assertEquals("Ann", StateManager.getWorstPlayer());
        // With counts 1, 3 and 2, Bob has the most deaths.
        Files.writeString(STATE, "{\"deaths\": {\"Ann\": 1, \"Bob\": 3, \"Cid\": 2}}");
        StateManager.load();
        assertEquals("Bob", StateManager.getWorstPlayer());
    }
}
