// Bukkit stand-in.
package org.bukkit.inventory;

public enum ItemFlag {
    /**
     * Two of Bukkit's flags only.
     */
    HIDE_ENCHANTS, HIDE_ATTRIBUTES
}
