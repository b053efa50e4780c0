package com.valdavel.sharedhardcore;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/**
 * All static state is written only inside client().execute or client tick and render callbacks, so
 * it is only touched on the client thread.
 */
public class SharedHardcoreClient implements ClientModInitializer {
    // Estado de la run recibido del servidor
    private static int currentRun = 1;
    /**
     * These defaults are shown until the first StatePayload arrives.
     */
    private static int currentTime = 0;
    private static String worstPlayer = "";

    // Control de la alerta de baja vida
    /**
     * Indica si el jugador ya estaba por debajo de 5 de vida,
     * para que la alerta solo se dispare al cruzar el umbral.
     */
    private static boolean wasLowHealth = false;
    
    /**
     * Ticks restantes de la alerta de baja vida.
     */
    private static int panicTicks = 0;

    // Pantalla final de la run
    private static boolean showDeathScreen = false;

    // Textos cacheados para no reconstruirlos en cada frame
    private static int lastCachedTime = -1;
    /**
     * The -1 values differ from any real run or time, forcing the HUD text to be built on the
     * first frame.
     */
    private static int lastCachedRun = -1;
    private static class_2561 cachedHudText = class_2561.method_43473();
    
    /**
     * This text never changes, so it is built once here.
     */
    private static final class_2561 CACHED_DEATH_TITLE = class_2561.method_43470("§4§l¡FIN DE LA RUN!");
    private static class_2561 cachedCulpritText = class_2561.method_43473();
    private static class_2561 cachedTimeText = class_2561.method_43473();
    private static class_2561 cachedStatsText = class_2561.method_43473();
    
    /**
     * Null means the render falls back to the local player's skin.
     */
    private static class_8685 cachedCulpritSkin = null;

    /**
     * Registra los receptores de red, el tick del cliente y el dibujado del HUD.
     */
    @Override
    public void onInitializeClient() {
        
        ClientPlayNetworking.registerGlobalReceiver(SharedHardcore.EndScreenPayload.ID, (payload, context) -> {
            // Receivers hand the work to the client thread so the static fields are never changed
            // mid-frame.
            context.client().execute(() -> {
                // "CLEAR" only hides the screen; the cached texts stay until the next end screen
                // overwrites them.
                if (payload.culprit().equals("CLEAR")) {
                    showDeathScreen = false;
                } else {
                    // Los textos se construyen una sola vez por pantalla final.
                    cachedCulpritText = class_2561.method_43470("§cCulpable: " + payload.culprit());
                    // Example: 125 s gives "02:05". From 100 minutes on the minutes have three
                    // digits, e.g. 6000 s gives "100:00".
                    cachedTimeText = class_2561.method_43470(String.format("§eTiempo sobrevivido: %02d:%02d", payload.time() / 60, payload.time() % 60));
                    cachedStatsText = class_2561.method_43470("§7Muertes Totales: " + payload.stats());

                    // Guarda la skin del culpable para no buscarla en cada frame.
                    class_310 client = class_310.method_1551();
                    if (client.field_1724 != null) {
                        // If there is no local player, the skin from the previous end screen is
                        // kept.
                        cachedCulpritSkin = client.field_1724.method_52814(); // Skin por defecto
                        if (client.method_1562() != null) {
                            // Lookup is by name in the player list, so a culprit who is no longer
                            // listed gets the default skin.
                            class_640 entry = client.method_1562().method_2874(payload.culprit());
                            if (entry != null) {
                                cachedCulpritSkin = entry.method_52810();
                            }
                        }
                    }

                    showDeathScreen = true;
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(NetworkSync.StatePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                currentRun = payload.run();
                currentTime = payload.time();
                worstPlayer = payload.worstPlayer();
            });
        });

        // Alerta de baja vida enviada por el servidor.
        ClientPlayNetworking.registerGlobalReceiver(NetworkSync.PanicPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                if (payload.panic()) {
                    // Restarts at 50 even if an alert is already counting down.
                    panicTicks = 50;
                }
            });
        });

        /**
         * Comprueba cada tick la vida del jugador en supervivencia
         * y reproduce la alerta de baja vida.
         */
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skips ticks before a player and its game-mode source exist.
            if (client.field_1724 == null || client.field_1761 == null) return;

            // While the end screen is shown, panicTicks does not count down and the threshold is
            // not checked.
            if(!showDeathScreen && client.field_1761.method_2920() == class_1934.field_9215) {
                float health = client.field_1724.method_6032();
                
                // La alerta se activa al bajar de 5 de vida
                if (health <= 5.0f && health > 0.0f) {
                    // Fires only on the crossing; staying low does not restart the alert.
                    if (!wasLowHealth) {
                        wasLowHealth = true;
                        // Alerta durante 50 ticks
                        panicTicks = 50; 
                    }
                } else if (health > 5.0f) {
                    // Health of exactly 0 neither fires nor rearms the alert.
                    wasLowHealth = false; // Se rearma al curarse
                }

                if (panicTicks > 0) {
                    // Counting 50 down to 1, the sound plays at 45, 30 and 15: three plays, the
                    // first after 5 ticks.
                    if (panicTicks % 15 == 0) {
                        client.field_1724.method_5783(class_3417.field_38068, 1.0f, 1.0f);
                    }
                    panicTicks--;
                }
            }
        });

        /**
         * Dibuja la pantalla final o, si no está activa, el HUD con la run y el tiempo.
         */
        HudRenderCallback.EVENT.register((drawContext, renderTickCounter) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null) return;

            if (showDeathScreen) {
                // Scaled GUI size, the same units the text and face positions use.
                int width = client.method_22683().method_4486();
                int height = client.method_22683().method_4502();

                // Must be paired with the pop below, before the return.
                drawContext.method_51448().method_22903();
                drawContext.method_51448().method_46416(0, 0, 900); // Por encima del resto del HUD

                // Fondo negro a pantalla completa
                drawContext.method_25294(0, 0, width, height, 0xFF000000);

                drawContext.method_51439(client.field_1772, CACHED_DEATH_TITLE, (width - client.field_1772.method_27525(CACHED_DEATH_TITLE)) / 2, (height / 2) - 80, 0xFFFFFF, false);

                // Cara
                int faceSize = 32;
                // Centred horizontally. The texts then sit 42, 62 and 82 pixels below faceY.
                int faceX = (width - faceSize) / 2;
                int faceY = (height / 2) - 50;
                
                // Skin del culpable o, si no se encontró, la del jugador local
                class_8685 skinToDraw = cachedCulpritSkin != null ? cachedCulpritSkin : client.field_1724.method_52814();
                class_7532.method_52722(drawContext, skinToDraw, faceX, faceY, faceSize);

                drawContext.method_51439(client.field_1772, cachedCulpritText, (width - client.field_1772.method_27525(cachedCulpritText)) / 2, faceY + faceSize + 10, 0xFFFFFF, false);
                drawContext.method_51439(client.field_1772, cachedTimeText, (width - client.field_1772.method_27525(cachedTimeText)) / 2, faceY + faceSize + 30, 0xFFFFFF, false);
                drawContext.method_51439(client.field_1772, cachedStatsText, (width - client.field_1772.method_27525(cachedStatsText)) / 2, faceY + faceSize + 50, 0xFFFFFF, false);

                drawContext.method_51448().method_22909();
                // Returning here hides the normal HUD while the end screen is up.
                return;
            }

            // No se dibuja el HUD con la pantalla de depuración abierta
            if (client.method_53526().method_53536()) return;

            // Solo se reconstruye el texto cuando cambian la run o el tiempo
            if (currentTime != lastCachedTime || currentRun != lastCachedRun) {
                // Example: run 3 at 75 s gives "Intento #3 | 01:15".
                cachedHudText = class_2561.method_43470(String.format("§eIntento #%d §7| §f%02d:%02d", currentRun, currentTime / 60, currentTime % 60));
                lastCachedTime = currentTime;
                lastCachedRun = currentRun;
            }

            // The head spans x 10 to 18, and the text at x 22 leaves a 4-pixel gap.
            class_7532.method_52722(drawContext, client.field_1724.method_52814(), 10, 10, 8); // Cabeza (8x8)
            drawContext.method_51439(client.field_1772, cachedHudText, 22, 10, 0xFFFFFF, true);
        });
    }
}
