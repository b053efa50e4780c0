package com.valdavel.sharedhardcore;

/**
 * Interfaz implementada sobre el generador de chunks para poder cambiar
 * a la fuerza la semilla con la que se genera el terreno nuevo.
 */
public interface SeedMutator {
    /**
     * Sobreescribe la semilla interna del generador de chunks.
     */
    void sharedhardcore$setSeed(long seed);
}
