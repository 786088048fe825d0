/*
 * Handles the hand-camera command. The console may only move to a camera or set the followed
 * player, while a player may also list the cameras in the current hand list. Each branch reads its
 * argument by index, and a missing argument causes an out-of-bounds error that is turned into an
 * invalid-format message. Tab completion offers the subcommands, then hand camera ids after moveTo
 * and online player names after set.
 */
package ru.Lanbelix.commands;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.Camera.CameraLists;
import ru.Lanbelix.utils.Camera.CameraManager;
import ru.Lanbelix.utils.Camera.PlayerCam;

import static ru.Lanbelix.utils.Messages.*;

public class HandCMD implements CommandExecutor, TabCompleter {
    /**
     * The plugin is read once when the class loads, and the logger is taken from it in the same
     * step.
     */
    private static JavaPlugin plugin = rancam.getInstance();
    static Logger log = plugin.getLogger();

    /**
     * Called when command is executed
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // The list name is read before any argument check, so the list branch and its title
        // lookups all use the same name.
        String currList = CameraLists.getCurrentHandCameraList();

        if (args.length == 0) {
            return false; // Без аргументов сервер покажет usage из plugin.yml
        }

        if (!(commandSender instanceof Player)) {
            if (args[0].equalsIgnoreCase("moveTo")) {
                try {
                    // The console has no Player, so null is passed together with the "console"
                    // source tag. If the id is missing, reading args[1] throws, and the error is
                    // logged.
                    PlayerCam.MoveTo(args[1], null, "console");
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.severe(CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }
            if(args[0].equalsIgnoreCase("set")){
                try {
                    // The name is stored here without being checked against online players.
                    PlayerCam.setHandCamName(args[1]);
                    log.info(HANDCAM_SET.toString().replace("%player%", args[1]));
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.severe(CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }
        }

        if (commandSender instanceof Player player) {

            //Commands for players
            if (player.hasPermission("handcam.move") && args[0].equalsIgnoreCase("moveTo")) {
                try {
                    PlayerCam.MoveTo(args[1], player, "player");
                } catch (ArrayIndexOutOfBoundsException e) {
                    player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }

            // No permission is tested for set here, nor for list.
            if(args[0].equalsIgnoreCase("set")){
                try {
                    PlayerCam.setHandCamName(args[1]);
                    player.sendMessage(ChatColor.GREEN + HANDCAM_SET.toString().replace("%player%", args[1]));
                } catch (ArrayIndexOutOfBoundsException e) {
                    player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("list")) {
                // The list counts as empty when the current hand list section is missing or has no
                // direct keys.
                ConfigurationSection section = CameraLists.getConfigurationSection("cameras." + currList);
                if (section != null && section.getKeys(false) != null && !section.getKeys(false).isEmpty()) {
                    List<String> cameraIds = CameraManager.getCameraIds("hand");
                    player.sendMessage(ChatColor.GREEN + "LIST: " + ChatColor.WHITE + CameraLists.getCurrentHandCameraList());
                    for (String id : cameraIds) {
                        // For each id the manager returns, the coordinates are read from the
                        // current hand list.
                        HashMap<String, Object> WXYZ = CameraManager.getCamerasWXYZ(currList, id);
                        // Extracts the world name from the stored world's text: for example,
                        // "CraftWorld{name=world_nether}" gives "world_nether". Any other form
                        // sends the invalid-format message for that id.
                        final Pattern pattern = Pattern.compile("CraftWorld\\{name=(.*)\\}");
                        final Matcher matcher = pattern.matcher(String.valueOf(WXYZ.get("world")));

                        if (matcher.find()) {
                            String worldName = matcher.group(1);
                            player.sendMessage(ChatColor.GREEN + "ID: " + id + ":\n"
                                    + "   " + ChatColor.WHITE + " WORLD: " + ChatColor.GRAY + worldName + ChatColor.WHITE + ", X: " + ChatColor.GRAY + WXYZ.get("X") + ChatColor.WHITE + ", Y: " + ChatColor.GRAY + WXYZ.get("Y") + ChatColor.WHITE + ", Z: " + ChatColor.GRAY + WXYZ.get("Z") + ChatColor.WHITE + ", TITLE: " + ChatColor.GRAY + CameraLists.getString("cameras." + currList + "." + id + ".title"));
                        } else if (section == null && section.getKeys(false) == null && section.getKeys(false).isEmpty()) {
                            player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                        } else {
                            player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                        }
                    }
                } else {
                    player.sendMessage(ChatColor.RED + CAMERA_LIST_EMPTY.toString());
                }
                return true;
            }
        }
        // Unmatched subcommands, and player commands that fail their checks, still return true, so
        // no usage text is shown.
        return true;
    }

    /**
     * Called when TAB is pressed
     */
    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // These are offered to every sender, even though the console only acts on moveTo and
            // set.
            return List.of("moveTo", "set", "list");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("moveTo")) {
                // Ids are offered only while CameraLists reports a cameras entry and a non-empty
                // key set.
                if (CameraLists.contains("cameras") && !CameraLists.getKeys().isEmpty()) {
                    return CameraManager.getCameraIds("hand");
                } else {
                    return List.of();
                }
            } else if(args[0].equalsIgnoreCase("set")){
                return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
            }
        }
        return List.of();
    }
}
