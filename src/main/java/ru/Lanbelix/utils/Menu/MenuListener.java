/*
 * Routes Bukkit inventory events to the menus tracked in MenuManager: a click whose top inventory
 * is the player's registered menu is cancelled and handed to that menu, and closing any inventory
 * drops the player's entry.
 */
package ru.Lanbelix.utils.Menu;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class MenuListener implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) throws IOException {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        Menu menu = MenuManager.getMenu(player.getUniqueId());
        // Clicks inside an open menu are cancelled and passed to the menu itself
        if (menu != null && event.getView().getTopInventory().equals(menu.getInventory())) {
            event.setCancelled(true);
            menu.handleClick(event);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // This fires for every inventory close, not only menus, and removes the entry whichever
        // inventory was shown.
        MenuManager.removeMenu(event.getPlayer().getUniqueId());
    }
}
