// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event {
    /**
     * No dragged slots or new items.
     */
    public InventoryDragEvent(ItemStack oldCursor) {
        super(oldCursor);
    }

    public ItemStack getOldCursor() {
        return (ItemStack) values[0];
    }
}
