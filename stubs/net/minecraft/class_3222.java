// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.util.*;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name;
    private float health = 20.0f;
    public boolean dead;
    public final Map<class_1294, class_1293> effects = new LinkedHashMap<>();
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    public double x, y = class_3218.SURFACE, z;
    public double[] velocity = new double[3];
    private float yaw, pitch;
    public float field_6017;
    public boolean field_6037;
    public final List<class_3414> sounds = new ArrayList<>();

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public MinecraftServer method_5682() { return server; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public float method_6032() { return health; }
    public float method_6063() { return 20.0f; }
    public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
    public void method_6092(class_1293 effect) { effects.put(effect.effect, effect); }
    public void method_6012() { effects.clear(); }
    public class_1661 method_31548() { return inventory; }
    public class_1702 method_7344() { return hunger; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { sounds.add(sound); }
    public void method_18800(double x, double y, double z) { velocity = new double[] {x, y, z}; }

    /**
     * World and flags are ignored; Minecraft's teleport can also move the player to another world.
     */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    // The host's damage: a lethal hit asks ALLOW_DEATH.
    public void method_5643(class_1282 source, float amount) {
        // Subtracts straight from health, skipping Minecraft's armour and invulnerability
        // handling.
        method_6033(health - amount);
        if (health <= 0.0f && ServerPlayerEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) dead = true;
    }

    public void tick() {
        effects.values().removeIf(effect -> --effect.duration <= 0);
    }
}
