// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void remove(ItemStack item) {
        // Matches by identity, as this ItemStack lacks equals; Bukkit compares stacks.
        Collections.replaceAll(Arrays.asList(slots), item, null);
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return slots[heldSlot];
    }
}
