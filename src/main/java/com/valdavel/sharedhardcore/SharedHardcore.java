package com.valdavel.sharedhardcore;

import com.mojang.brigadier.CommandDispatcher;

import java.util.EnumSet;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2709;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7157;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Clase principal del mod Fabric.
 * Registra los paquetes de red, los eventos de muerte y de tick del servidor
 * y los comandos del mod.
 */
public class SharedHardcore implements ModInitializer {
    // Identificador del mod usado en los identificadores de los paquetes.
    public static final String MOD_ID = "shared_hardcore";
    
    // Contador de ticks para medir segundos.
    private static int tickCounter = 0;
    // Ticks restantes de la fase de reinicio; -1 significa que no hay reinicio en curso.
    private static int resetPhaseTicks = -1;

    // Generador para la nueva semilla y las nuevas coordenadas.
    private static final Random RANDOM = new Random();

    // Paquete que muestra (o con "CLEAR" oculta) la pantalla final en el cliente.
    public record EndScreenPayload(String culprit, int time, String stats) implements class_8710 {
        public static final class_8710.class_9154<EndScreenPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(MOD_ID, "end_screen"));
        public static final class_9139<class_9129, EndScreenPayload> CODEC = class_9139.method_56436(
            class_9135.method_56364(32767), EndScreenPayload::culprit,
            class_9135.field_49675, EndScreenPayload::time,
            class_9135.method_56364(32767), EndScreenPayload::stats,
            EndScreenPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    @Override
    public void onInitialize() {
        // Carga el estado guardado (run, tiempo y muertes).
        StateManager.load();
        
        // Registra los paquetes que se envían a los clientes.
        NetworkSync.registerPayloads();
        PayloadTypeRegistry.playS2C().register(EndScreenPayload.ID, EndScreenPayload.CODEC);

        /**
         * La muerte nunca se completa: se cancela siempre y, en su lugar,
         * se reinicia la run para todos los jugadores.
         */
        ServerPlayerEvents.ALLOW_DEATH.register((player, source, amount) -> {
            // Durante la fase de reinicio las muertes simplemente se cancelan.
            if (resetPhaseTicks >= 0) {
                return false;
            }
            // The player's display name becomes the culprit, both on the end screen and as the key
            // in the death map.
            triggerHotReset(player.method_5682(), player.method_5477().getString());
            // Every death is cancelled, so the player survives with whatever state the reset then
            // applies.
            return false;
        });

        // Cada 20 ticks (un segundo) suma tiempo y sincroniza el estado con los clientes.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The counter keeps running during a reset, so the first second after a reset may be
            // shorter than 20 ticks.
            tickCounter++;
            if (tickCounter >= 20) {
                tickCounter = 0;
                // No se cuenta tiempo mientras hay un reinicio en curso.
                if (resetPhaseTicks == -1) {
                    // Time is counted and broadcast only once per second and only outside a reset,
                    // so the HUD freezes during the countdown.
                    StateManager.state.timeElapsed++;
                    NetworkSync.broadcastState(server);
                }
            }

            /**
             * Cuenta atrás de la fase de reinicio. Al llegar a 0 se genera
             * la nueva zona y se teletransporta a todos los jugadores.
             */
            if (resetPhaseTicks > 0) {
                // Decrementing before the check means a value of 100 triggers generation on the
                // 100th tick after the reset started.
                resetPhaseTicks--;
                if (resetPhaseTicks == 0) {
                    executeWorldGenerationAndTeleport(server);
                    // This stays 0 or above until generation finishes, so deaths during that tick
                    // are still cancelled by ALLOW_DEATH.
                    resetPhaseTicks = -1; // fin del bloqueo y nuevo comienzo de ciclo temporal.
                }
            }
        });

        CommandRegistrationCallback.EVENT.register(this::registerCommands);
    }

    /**
     * Comandos disponibles:
     * - /hardcore forcereset -> Fuerza el reinicio de la run sin contar una muerte.
     * - /hardcore resetstats -> Reinicia run, tiempo y muertes acumuladas.
     */
    private void registerCommands(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(
            class_2170.method_9247("hardcore")
                .requires(source -> true) // Cualquier jugador puede usar estos comandos.
                .then(class_2170.method_9247("forcereset")
                    .executes(context -> {
                        // No inicia otro reinicio si ya hay uno en curso.
                        if (resetPhaseTicks == -1) {
                            // The name "Admin" is what makes triggerHotReset skip the death count;
                            // the end screen still shows it as the culprit.
                            triggerHotReset(context.getSource().method_9211(), "Admin");
                        }
                        // Returns 1 even when the request is ignored because a reset is already
                        // running.
                        return 1;
                    })
                )
                .then(class_2170.method_9247("resetstats")
                    .executes(context -> {
                        // Run, time and deaths all go back to their defaults, even mid-run.
                        // Clients only see this on the next one-second broadcast.
                        StateManager.resetStats();
                        context.getSource().method_9226(() -> class_2561.method_43470("§aEstadísticas reiniciadas."), true);
                        return 1;
                    })
                )
        );
    }

    /**
     * Termina la run actual para todos los jugadores: registra la muerte del culpable,
     * muestra la pantalla final, vacía inventarios, aplica efectos temporales,
     * avanza el número de run y arranca la cuenta atrás de 100 ticks.
     */
    public static void triggerHotReset(MinecraftServer server, String culprit) {
        // Read before timeElapsed is set to 0 below, so the end screen shows the time of the run
        // that just ended.
        int survivedTime = StateManager.state.timeElapsed;

        // Los reinicios forzados por comando no cuentan como muerte.
        if(!culprit.equals("Admin")) StateManager.addDeath(culprit);

        // Lista de muertes por jugador para la pantalla final.
        StringBuilder statsBuilder = new StringBuilder();
        // HashMap order is undefined, so the list order can vary. Example: p1→2, p2→1 gives "p1
        // (2)   p2 (1)" once the trailing spaces are trimmed.
        StateManager.state.deaths.forEach((name, count) -> statsBuilder.append(name).append(" (").append(count).append(")   "));
        String stats = statsBuilder.toString().trim();

        // Built after addDeath, so the culprit's new death is already in stats.
        EndScreenPayload payload = new EndScreenPayload(culprit, survivedTime, stats);

        for (var player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);

            player.method_17356(class_3417.field_14792, class_3419.field_15250, 1.0f, 1.0f);
            player.method_17356(class_3417.field_14865, class_3419.field_15250, 1.0f, 0.8f);

            // Vacía el inventario y deja al jugador con 1 de vida y sin efectos previos.
            player.method_31548().method_5448();
            // Effects are cleared before the new ones are applied below; reversing the order would
            // remove them.
            player.method_6033(1.0f);
            player.method_6012();
            // Efectos temporales mientras se muestra la pantalla final.
            player.method_6092(new class_1293(class_1294.field_5919, 100, 1, false, false));
            // 255 is the highest amplifier these calls use. This one lasts exactly the 100-tick
            // countdown.
            player.method_6092(new class_1293(class_1294.field_5909, 100, 255, false, false));
            // 200 ticks outlasts the 100-tick countdown by 100 ticks, so it is still active after
            // the teleport.
            player.method_6092(new class_1293(class_1294.field_5907, 200, 255, false, false));
            // Detiene cualquier caída o movimiento.
            player.field_6017 = 0.0f;
            player.method_18800(0.0, 0.0, 0.0);
            player.field_6037 = true;
        }

        // Nueva run: se guarda el estado inmediatamente.
        StateManager.state.runNumber++;
        // Saved before the countdown, so a restart during those 5 seconds already resumes the new
        // run.
        StateManager.state.timeElapsed = 0;
        StateManager.save();
        // Los clientes reciben la nueva run para que el HUD no muestre la anterior.
        NetworkSync.broadcastState(server);

        // Cuenta atrás de 100 ticks (5 segundos) antes de generar la nueva zona.
        resetPhaseTicks = 100;
    }

    /**
     * Cambia la semilla del generador, genera un chunk lejano y teletransporta
     * allí a todos los jugadores, ocultando después la pantalla final.
     */
    private static void executeWorldGenerationAndTeleport(MinecraftServer server) {
        // The seed change and the teleport both target this single world; players are moved here
        // from wherever they are.
        class_3218 world = server.method_30002();
        
        // Nueva semilla para que el terreno generado a partir de ahora sea distinto.
        long newSeed = RANDOM.nextLong();
        ((SeedMutator) world.method_14178().method_12129()).sharedhardcore$setSeed(newSeed);
        
        // Coordenadas lejanas, todavía sin generar.
        int newX = (RANDOM.nextInt(2000) + 1000) * 10000; // Entre 10.000.000 y 29.990.000
        // Same range as X, 10,000,000 to 29,990,000 in steps of 10,000, and never negative. That
        // fits in an int. Example chunk: 10,000,000 >> 4 = 625,000.
        int newZ = (RANDOM.nextInt(2000) + 1000) * 10000;
        
        // Genera por completo el chunk de destino.
        world.method_14178().method_12121(newX >> 4, newZ >> 4, class_2806.field_12803, true);
        
        // Superficie en el punto de destino.
        class_2338 topPos = world.method_8598(class_2902.class_2903.field_13203, new class_2338(newX, 0, newZ));
        
        // Paquete especial para que el cliente oculte la pantalla final.
        EndScreenPayload clearPayload = new EndScreenPayload("CLEAR", 0, "");
        
        // Runs only after the destination chunk is generated and topPos is known.
        for (var player : server.method_3760().method_14571()) {
            // Vida y hambre al máximo.
            player.method_6033(player.method_6063());
            // 20 is the food value used for a full bar.
            player.method_7344().method_7580(20);
            
            player.field_6017 = 0.0f;
            player.method_18800(0.0, 0.0, 0.0);
            
            // +0.5 centres the player on the block and +2.0 places them above the surface. Yaw and
            // pitch are kept.
            player.method_48105(
                world, 
                topPos.method_10263() + 0.5, 
                topPos.method_10264() + 2.0,
                topPos.method_10260() + 0.5, 
                EnumSet.noneOf(class_2709.class), 
                player.method_36454(), 
                player.method_36455()
            );

            world.method_8421(player, (byte) 35);

            // Efectos temporales de protección tras aparecer en la nueva zona.
            player.method_6092(new class_1293(class_1294.field_5918, 600, 0, false, false));
            // 600 ticks is 30 seconds; the next effect lasts 200 ticks, or 10 seconds.
            player.method_6092(new class_1293(class_1294.field_5923, 600, 0, false, false));
            player.method_6092(new class_1293(class_1294.field_5906, 200, 0, false, false));

            // Sent last, so the end screen hides only after the player has been moved and healed.
            ServerPlayNetworking.send(player, clearPayload);
        }
    }
}
