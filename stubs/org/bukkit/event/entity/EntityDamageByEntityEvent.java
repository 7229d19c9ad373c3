// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
    public EntityDamageByEntityEvent(Object damager) {
        super(damager);
    }

    /**
     * Returns Object, not Entity.
     */
    public Object getDamager() {
        return values[0];
    }
}
