/*
 * Tests the menu that rancam gui opens for a player. Its start and stop items act on the camera
 * player stored earlier, and while the menu is open a click in it is cancelled; once it is closed,
 * the menu is forgotten and clicks pass through.
 */
package ru.Lanbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.Lanbelix.TestServer.*;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.Test;

import ru.Lanbelix.utils.Camera.PlayerCam;
import ru.Lanbelix.utils.Menu.MenuManager;

class MenuTest {

    @Test
    void menuItemsStartAndStopTheStoredCameraOnceAClick() {
        newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        Player admin = admin();
        Player cam = player("Cam", false);
        // Starting on Cam and stopping again leaves Cam as the stored camera player that the
        // menu's start item uses.
        run("rancam start Cam", "rancam stop", "as Admin rancam gui");

        Inventory menu = admin.getOpenInventory().getTopInventory();
        assertEquals("Main Menu RanCam", menu.getTitle());
        assertEquals(Material.EMERALD_BLOCK, menu.getItem(2).getType());
        assertEquals("Start RANDOM camera", ChatColor.stripColor(menu.getItem(2).getItemMeta().getDisplayName()));
        assertEquals(Material.RED_CONCRETE, menu.getItem(6).getType());
        assertEquals("Stop RANDOM camera", ChatColor.stripColor(menu.getItem(6).getItemMeta().getDisplayName()));

        int before = admin.getMessages().size();
        run("click Admin 2", "click Admin 2");
        // Both clicks start the camera on Cam, and each one yields exactly one message.
        assertEquals(List.of("The camera is now Cam", "The camera is now Cam"), lastMessages(admin, admin.getMessages().size() - before));
        assertFalse(cam.getActivePotionEffects().isEmpty());

        run("click Admin 6");
        // There are three messages in all since before: two starts and one stop, so no click
        // answers twice.
        assertEquals(before + 3, admin.getMessages().size());
        assertEquals("Now no one is a camera", last(admin));
        assertFalse(PlayerCam.getCamUse());
        assertTrue(cam.getActivePotionEffects().isEmpty());
    }

    @Test
    void clicksInTheMenuAreCancelledAndClosingForgetsIt() {
        Player admin = admin();
        run("as Admin rancam gui");
        InventoryView view = admin.getOpenInventory();
        // A click carrying no item is still cancelled while the menu is open.
        InventoryClickEvent click = new InventoryClickEvent(admin, view, null);
        Bukkit.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());

        run("close Admin");
        assertNull(MenuManager.getMenu(admin.getUniqueId()));
        // The same view's slot-2 item, clicked after closing, is not cancelled and starts no
        // camera.
        InventoryClickEvent afterClose = new InventoryClickEvent(admin, view, view.getTopInventory().getItem(2));
        Bukkit.getPluginManager().callEvent(afterClose);
        assertFalse(afterClose.isCancelled());
        assertFalse(PlayerCam.getCamUse());
    }
}
