// Bukkit stand-in.
package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataType;

public class ItemMeta {
    private final Map<NamespacedKey, Object> data = new HashMap<>();

    /**
     * Name, enchantments, flags and unbreakable are dropped; Bukkit stores them.
     */
    public void setDisplayName(String name) {
    }

    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
    }

    public void addItemFlags(ItemFlag... itemFlags) {
    }

    public void setUnbreakable(boolean unbreakable) {
    }

    public ItemMeta getPersistentDataContainer() {
        return this;
    }

    public void set(NamespacedKey key, PersistentDataType type, Object value) {
        data.put(key, value);
    }

    public boolean has(NamespacedKey key, PersistentDataType type) {
        return data.containsKey(key);
    }
}
