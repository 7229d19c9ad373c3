// Bukkit stand-in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Player getPlayer(UUID uuid) {
        return server.players.values().stream().filter(p -> p.online && p.getUniqueId().equals(uuid)).findFirst()
                .orElse(null);
    }

    public static Player getPlayer(String name) {
        // Exact case-insensitive name only; Bukkit also accepts a name prefix.
        Player player = server.players.get(name);
        return player != null && player.online ? player : null;
    }
}
