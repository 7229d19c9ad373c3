// Bukkit stand-in.
package org.bukkit;

public enum Material {
    /**
     * Only these five materials.
     */
    AIR, NETHERITE_AXE, DIRT, STONE, OAK_LOG
}
