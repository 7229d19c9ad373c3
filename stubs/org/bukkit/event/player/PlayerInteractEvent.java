// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.*;

public class PlayerInteractEvent extends PlayerEvent {
    private Result useInteractedBlock = Result.ALLOW;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked, EquipmentSlot hand) {
        super(player, action, item, clicked, hand);
    }

    public Action getAction() {
        return (Action) values[1];
    }

    public ItemStack getItem() {
        return (ItemStack) values[2];
    }

    public Block getClickedBlock() {
        return (Block) values[3];
    }

    public EquipmentSlot getHand() {
        return (EquipmentSlot) values[4];
    }

    public Result useInteractedBlock() {
        return useInteractedBlock;
    }

    /**
     * Kept apart from cancelled here; in Bukkit, DENY also makes isCancelled true.
     */
    public void setUseInteractedBlock(Result result) {
        useInteractedBlock = result;
    }
}
