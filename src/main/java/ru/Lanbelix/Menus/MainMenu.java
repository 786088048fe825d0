/*
 * Builds a one-row menu with a start item and a stop item, and turns clicks on them into rancam
 * commands run as the menu's owner, so the command's own permission and argument checks still
 * apply.
 */
package ru.Lanbelix.Menus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.Lanbelix.utils.Camera.PlayerCam;
import ru.Lanbelix.utils.Menu.Menu;
import ru.Lanbelix.utils.Messages;

public class MainMenu extends Menu {
    public MainMenu(Player owner){
        super(owner);
    }

    @Override
    public String getTitle() {
        return Messages.GUI_MAIN_MENU.toString();
    }

    @Override
    public int getSize() {
        // Nine slots is one chest row, so slots 2 and 6 used in setItems must stay below this
        // size.
        return 9;
    }

    @Override
    public void setItems() {
        ItemStack start = new ItemStack(Material.EMERALD_BLOCK, 1);
        ItemMeta startMeta = start.getItemMeta();
        // RESET comes first to clear the italic style Minecraft gives custom item names by
        // default.
        startMeta.setDisplayName(ChatColor.RESET + String.valueOf(ChatColor.GREEN) + Messages.GUI_RANCAM_START);
        startMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        start.setItemMeta(startMeta);

        ItemStack stop = new ItemStack(Material.RED_CONCRETE, 1);
        ItemMeta stopMeta = stop.getItemMeta();
        stopMeta.setDisplayName(ChatColor.RESET + String.valueOf(ChatColor.RED) + Messages.GUI_RANCAM_STOP);
        stopMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        stop.setItemMeta(stopMeta);

        inventory.setItem(2, start);
        inventory.setItem(6, stop);
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        // The click is cancelled before any check, so no click can move items out of the menu.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if (item == null || !item.hasItemMeta()) {
            return;
        }
        // Buttons are told apart by material rather than by slot, so each material must stay
        // unique in this menu.
        if (item.getType() == Material.EMERALD_BLOCK) {
            Bukkit.dispatchCommand(player, "rancam start " + PlayerCam.getPlayerName());
        } else if (item.getType() == Material.RED_CONCRETE) {
            Bukkit.dispatchCommand(player, "rancam stop");
        }
    }
}
