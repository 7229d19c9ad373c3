// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    public InventoryClickEvent(Player whoClicked, ItemStack current, ItemStack cursor) {
        super(whoClicked, current, cursor);
    }

    public Player getWhoClicked() {
        return (Player) values[0];
    }

    public ItemStack getCurrentItem() {
        return (ItemStack) values[1];
    }

    public ItemStack getCursor() {
        return (ItemStack) values[2];
    }
}
