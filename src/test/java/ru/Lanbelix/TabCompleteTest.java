/*
 * Calls the tab completers of rancam and handcam directly as Admin and checks the words they
 * offer. Each call passes the words typed so far, with an empty last word.
 */
package ru.Lanbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.Lanbelix.TestServer.*;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.junit.jupiter.api.Test;

class TabCompleteTest {

    /**
     * Each call goes through admin(), so Admin has joined before completion runs.
     */
    private static List<String> tab(String label, String... args) {
        Command command = Bukkit.getPluginCommand(label);
        return command.getTabCompleter().onTabComplete(admin(), command, label, args);
    }

    @Test
    void rancamCompletesSubcommandsIdsPlayersModesAndLists() {
        String list = newList();
        assertEquals(List.of(), tab("rancam", "teleport", "")); // a new list without cameras
        camera("1", 1, 64, 1, "One");
        camera("2", 2, 64, 2, "Two");

        assertEquals(List.of("reload", "create", "teleport", "delete", "list", "start", "stop", "mode", "lists"), tab("rancam", ""));
        assertEquals(List.of("3"), tab("rancam", "create", ""));
        assertEquals(List.of("1", "2"), tab("rancam", "teleport", ""));
        // start offers player names, and Admin, who joined through tab(), is among them.
        assertTrue(tab("rancam", "start", "").contains("Admin"));
        assertEquals(List.of("interactive", "nonInteractive"), tab("rancam", "mode", ""));
        assertEquals(List.of("set", "create", "delete"), tab("rancam", "lists", ""));
        assertEquals(List.of("CurrentRanCameraList", "CurrentHandCameraList"), tab("rancam", "lists", "set", ""));
        // List names are offered both to delete and as the value of a set.
        assertTrue(tab("rancam", "lists", "delete", "").contains(list));
        assertTrue(tab("rancam", "lists", "set", "CurrentHandCameraList", "").contains(list));
    }

    @Test
    void handcamCompletesSubcommandsHandIdsAndPlayers() {
        String handList = newList();
        camera("4", 1, 64, 1, "Four");
        newList();
        // The hand list is pointed back at the list holding camera 4 while the random list stays
        // the new empty one, so moveTo offers hand-list ids only.
        run("rancam lists set CurrentHandCameraList " + handList);

        assertEquals(List.of("moveTo", "set", "list"), tab("handcam", ""));
        assertEquals(List.of("4"), tab("handcam", "moveTo", ""));
        assertTrue(tab("handcam", "set", "").contains("Admin"));
    }
}
