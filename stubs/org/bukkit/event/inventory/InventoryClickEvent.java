// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    /**
     * No slot, click type or view, which Bukkit provides.
     */
    public InventoryClickEvent(Object whoClicked, ItemStack current, ItemStack cursor, int hotbarButton) {
        super(whoClicked, current, cursor, hotbarButton);
    }

    public Object getWhoClicked() {
        return values[0];
    }

    public ItemStack getCurrentItem() {
        return (ItemStack) values[1];
    }

    public ItemStack getCursor() {
        return (ItemStack) values[2];
    }

    public int getHotbarButton() {
        return (int) values[3];
    }
}
