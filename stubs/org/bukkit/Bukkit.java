// Stand-in for the Bukkit API of a Minecraft server, not the real one: the server's state
// (one world "world", the players online, the scheduler, the plug-ins and their commands).
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final World world = new World("world");
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final PluginManager pluginManager = new PluginManager();

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    // The player of that name, ignoring case
    public static Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    // The player of that name, else the one whose name starts with it and is the shortest
    public static Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    public static void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public static void removePlayer(Player player) {
        players.remove(player.getName().toLowerCase());
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        // The owner is ignored here, whereas in Bukkit it becomes the inventory's holder.
        return new Inventory(size, title);
    }

    public static Command getPluginCommand(String name) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Command command = plugin.getCommand(name.toLowerCase());
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    // Runs "label args…" through the command's executor, which on false gets plugin.yml's usage;
    // false where no plug-in declares it
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            return false;
        }
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as it stands, whereas Bukkit replaces <command> with the label.
            sender.sendMessage(command.getUsage());
        }
        return true;
    }
}
