package com.valdavel.sharedhardcore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Clase gestora del guardado y la lectura del estado general del modo Hardcore.
 * Almacena el número de run, el tiempo transcurrido y las muertes de cada jugador
 * en un archivo JSON dentro de la carpeta de configuración.
 */
public class StateManager {
    
    /**
     * Estado persistente del mod.
     */
    public static class ModState {
        /**
         * These defaults apply when the file is missing and to keys absent from the JSON.
         */
        public int runNumber = 1;
        public int timeElapsed = 0; 
        public Map<String, Integer> deaths = new HashMap<>(); 
    }

    /**
     * Replaced as a whole by load and resetStats, so callers must not hold on to an old reference.
     */
    public static ModState state = new ModState();
    
    /**
     * Archivo de estado en la carpeta de configuración de Fabric.
     */
    private static final File file = new File(FabricLoader.getInstance().getConfigDir().toFile(), "shared_hardcore_state.json");
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    
    // Jugador con más muertes, recalculado solo cuando cambian las muertes
    private static String cachedWorstPlayer = "Nadie";

    /**
     * Carga el estado desde el archivo JSON si existe.
     */
    public static void load() {
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                // Gson returns null for an empty file, handled below. On a parse error the
                // previous state is kept.
                state = gson.fromJson(reader, ModState.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Un archivo vacío no produce ningún estado
        if (state == null) { state = new ModState(); }
        // Covers a file that stores "deaths": null explicitly.
        if (state.deaths == null) { state.deaths = new HashMap<>(); }
        // Recomputed here so the cached name matches the loaded deaths.
        recalculateWorstPlayer();
    }
    
    /**
     * Escribe el estado actual en el archivo JSON.
     */
    public static void save() {
        // Errors are only printed; the game continues with the in-memory state.
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(state, writer);
        } catch (Exception e) { e.printStackTrace();
        }
    }
    
    /**
     * Suma una muerte al jugador indicado y guarda el estado.
     */
    public static void addDeath(String playerName) {
        // The first death of a name stores 1.
        state.deaths.put(playerName, state.deaths.getOrDefault(playerName, 0) + 1);
        recalculateWorstPlayer();
        save();
    }

    /**
     * Reinicia todas las estadísticas (/hardcore resetstats).
     */
    public static void resetStats() {
        // A new object, so run 1, time 0 and no deaths. The cached name is set directly because
        // the map is empty.
        state = new ModState();
        cachedWorstPlayer = "Nadie";
        save();
    }
    
    /**
     * Devuelve el jugador con más muertes.
     */
    public static String getWorstPlayer() { return cachedWorstPlayer; }
    
    /**
     * Recalcula el jugador con más muertes.
     */
    private static void recalculateWorstPlayer() {
        if(state.deaths == null || state.deaths.isEmpty()) { 
            cachedWorstPlayer = "Nadie"; return; 
        }
        
        // Never returned as is: the map is non-empty, and with maxDeaths at -1 the first entry
        // always wins.
        String worst = "";
        int maxDeaths = -1;
        
        for (var entry : state.deaths.entrySet()) {
            // Strict > keeps the first of a tie in HashMap order, which is undefined. Example:
            // p1→2, p2→3 gives p2.
            if (entry.getValue() > maxDeaths) {
                maxDeaths = entry.getValue();
                worst = entry.getKey();
            }
        }
        cachedWorstPlayer = worst;
    }
}
