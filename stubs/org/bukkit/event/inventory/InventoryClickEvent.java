// Stand-in for the Bukkit API of a Minecraft server, not the real one: only what RanCam calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this one carries no slot, click type or action, and its current item
 * cannot be replaced.
 */
public class InventoryClickEvent {
    private final Player whoClicked;
    private final InventoryView view;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, InventoryView view, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
