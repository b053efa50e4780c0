package com.valdavel.sharedhardcore;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Clase encargada de la configuración de la red.
 * Define los paquetes personalizados que permiten al servidor comunicarse
 * con los clientes para sincronizar el estado de la run y alertar de baja vida.
 */
public class NetworkSync {

    /**
     * Registra los tipos de paquetes (Payloads) que el servidor envía a los clientes.
     */
    public static void registerPayloads() {
        // Both payload types must be registered before anything is sent; the client listens on
        // these same IDs, and SharedHardcore registers EndScreenPayload the same way.
        PayloadTypeRegistry.playS2C().register(StatePayload.ID, StatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PanicPayload.ID, PanicPayload.CODEC);
    }

    /** 
     * Envía el progreso actual de la run a todos los jugadores conectados.
     */
    public static void broadcastState(MinecraftServer server) {
        // Built once and shared by every player. The worst player comes from the StateManager
        // cache, which is not recomputed here.
        StatePayload payload = new StatePayload(StateManager.state.runNumber, StateManager.state.timeElapsed, StateManager.getWorstPlayer());
        for (var player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * The client only reacts to true, which restarts its 50-tick alert. A false value is received
     * and ignored.
     */
    public static void sendHeartbeatAlert(class_3222 player) {
        ServerPlayNetworking.send(player, new PanicPayload(true));
    }

    /**
     * Client and server both use this record, so the ID path and the codec's field order must stay
     * identical on both sides.
     */
    public record StatePayload(int run, int time, String worstPlayer) implements class_8710 {
        public static final class_8710.class_9154<StatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655(SharedHardcore.MOD_ID, "sync_state"));
        public static final class_9139<class_9129, StatePayload> CODEC = class_9139.method_56436(
            class_9135.field_49675, StatePayload::run,
            class_9135.field_49675, StatePayload::time,
            class_9135.method_56364(32767), StatePayload::worstPlayer,
            StatePayload::new
        );
        /**
         * Returning the ID is what links an instance to the codec registered for it.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record PanicPayload(boolean panic) implements class_8710 {
        public static final class_8710.class_9154<PanicPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(SharedHardcore.MOD_ID, "panic"));
        public static final class_9139<class_9129, PanicPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, PanicPayload::panic,
            PanicPayload::new
        );
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
