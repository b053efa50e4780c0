// Stand-in for Fabric API's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public final class ServerPlayerEvents {
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (player, source, amount) ->
        listeners.stream().allMatch(listener -> listener.allowDeath(player, source, amount)));

    public interface AllowDeath {
        boolean allowDeath(class_3222 player, class_1282 damageSource, float damageAmount);
    }
}
