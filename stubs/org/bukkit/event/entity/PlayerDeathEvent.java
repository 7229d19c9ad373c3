// Bukkit stand-in.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {
    public PlayerDeathEvent(List<ItemStack> drops) {
        super(drops);
    }

    @SuppressWarnings("unchecked")
    public List<ItemStack> getDrops() {
        return (List<ItemStack>) values[0];
    }
}
