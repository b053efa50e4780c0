// Stand-in for Minecraft's ClientPlayerEntity: keeps the sounds it played.
package net.minecraft;

import java.util.*;

public class class_746 {
    public final class_3222 serverPlayer;
    public final List<class_3414> sounds = new ArrayList<>();

    public class_746(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public float method_6032() {
        return serverPlayer.method_6032();
    }

    /**
     * Records the sound only; volume and pitch are ignored.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public class_8685 method_52814() {
        return new class_8685(serverPlayer.method_5477().getString());
    }
}
