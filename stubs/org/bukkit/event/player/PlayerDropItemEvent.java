// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.*;

/**
 * Bukkit's event is cancellable; this stub lacks cancel methods.
 */
public class PlayerDropItemEvent extends PlayerEvent {
    public PlayerDropItemEvent(Player player, Item drop) {
        super(player, drop);
    }

    public Item getItemDrop() {
        return (Item) values[1];
    }
}
