/*
 * Base for a per-player inventory menu: subclasses give the title, size, contents and click
 * handling, and open fills the inventory and then shows it.
 */
package ru.Lanbelix.utils.Menu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public abstract class Menu {
    protected Player player;
    protected Inventory inventory;

    public Menu(Player player) {
        this.player = player;
        // This runs inside the super constructor, so the subclass getSize and getTitle execute
        // before any subclass fields are initialised.
        this.inventory = Bukkit.createInventory(null, getSize(), getTitle());
    }

    public abstract String getTitle();

    public abstract int getSize();

    public abstract void setItems();

    public Inventory getInventory() {
        return inventory;
    }

    public void open() {
        setItems();
        player.openInventory(inventory);
    }

    public abstract void handleClick(InventoryClickEvent event);
}
