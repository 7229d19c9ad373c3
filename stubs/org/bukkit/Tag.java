// Bukkit stand-in.
package org.bukkit;

public enum Tag {
    LOGS;

    public boolean isTagged(Material material) {
        // Name suffix only, not Bukkit's list.
        return material.name().endsWith("_LOG");
    }
}
