// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerEvent extends Event {
    public PlayerEvent(Object... values) {
        super(values);
    }

    /**
     * Player is cast from the first constructor argument; Bukkit's constructor takes a Player.
     */
    public Player getPlayer() {
        return (Player) values[0];
    }
}
