/*
 * Handles the plugin's command by routing the first argument to camera management (list, create,
 * delete, teleport), camera viewing (start, stop) or a reload, and suggests the same subcommands
 * for tab completion. A console sender can use only stop and reload. A player needs rancam.list to
 * list cameras and rancam.rancam for everything else. Numeric ids go through Integer.parseInt and
 * are passed on as strings, so a malformed or missing argument produces the invalid-format message
 * instead of an exception. Every path returns true, so the server never shows the command's usage
 * text.
 */
package ru.Lanbelix.commands;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.Camera.CameraManager;
import ru.Lanbelix.utils.Messages;
import ru.Lanbelix.utils.Camera.PlayerCam;

public class CameraCMD implements CommandExecutor, TabCompleter {

    private JavaPlugin instance;


    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        Player p;

        // With no arguments nothing happens, and this early return also stops the strings[0] reads
        // below from throwing.
        if (strings.length == 0) {
            return true;
        }

        // A console sender using any other subcommand falls through to the final return and gets
        // no reply.
        if (!(commandSender instanceof Player)) {
            // The console has no player, so cameraStop receives null along with the "console"
            // source tag.
            p = null;
            if (strings[0].equalsIgnoreCase("stop")) {
                PlayerCam.cameraStop(p, "console");
                return true;
            } else if(strings.length == 1 && strings[0].equalsIgnoreCase("reload")){
                CameraManager.reload();
                Bukkit.getLogger().info(ChatColor.GREEN + Messages.COMMAND_RELOAD.toString());
                return true;
            }
        }
        if (commandSender instanceof Player) {
            p = (Player) commandSender;

            // If a player lacks rancam.list or typed something other than list, the code goes on
            // to the rancam.rancam branch. There, list matches nothing, so it gets no reply.
            if (p.hasPermission("rancam.list") && strings[0].equalsIgnoreCase("list")) {
                List<String> cameraIds = CameraManager.getCameraIds("rand");
                for (String id : cameraIds) {
                    HashMap<String, Object> WXYZ = CameraManager.getCamerasWXYZ(id);
                    // extracts the world name from the stored world's string form
                    String regex = "CraftWorld\\{name=(.*)\\}";
                    Pattern pattern = Pattern.compile(regex);
                    // A stored value such as "CraftWorld{name=world}" gives "world". A value that
                    // does not match prints the invalid-format line for that id instead.
                    Matcher matcher = pattern.matcher(String.valueOf(WXYZ.get("world")));

                    if (matcher.find()) {
                        String worldName = matcher.group(1);
                        p.sendMessage(ChatColor.GREEN + "ID: " + id + ":\n   " + ChatColor.WHITE + " WORLD: " + ChatColor.GRAY + worldName +
                                ChatColor.WHITE + ", X: " + ChatColor.GRAY + WXYZ.get("X") + ChatColor.WHITE + ", Y: " + ChatColor.GRAY + WXYZ.get("Y") + ChatColor.WHITE +
                                ", Z: " + ChatColor.GRAY + WXYZ.get("Z") + ChatColor.WHITE + ", TITLE: " + ChatColor.GRAY + rancam.getInstance().getConfig().getString("cameras." + id + ".title"));
                    } else {
                        p.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                    }
                }
                return true;
            } else if (p.hasPermission("rancam.rancam")) {
                // Reload must be the only argument. "reload x" matches no branch and gets no
                // reply.
                if (strings.length == 1 && strings[0].equalsIgnoreCase("reload")) {
                    CameraManager.reload();
                    p.sendMessage(ChatColor.GREEN + Messages.COMMAND_RELOAD.toString());
                    return true;
                } else if (strings[0].equalsIgnoreCase("delete")) {
                    try {
                        // Parsing the number and turning it back into a string normalises the id
                        // (for example "007" becomes "7") and rejects anything that is not a
                        // number. A missing second argument throws ArrayIndexOutOfBoundsException,
                        // which the catch below handles.
                        int id = Integer.parseInt(strings[1]);

                        CameraManager.Delete(String.valueOf(id), p);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        p.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                } else if (strings[0].equalsIgnoreCase("create")) {
                    try {
                        Location location;
                        int id = Integer.parseInt(strings[1]);
                        location = p.getLocation();
                        // A title can only be one argument long, so underscores stand in for
                        // spaces: "Main_Gate" is saved as "Main Gate". Any arguments after the
                        // title are ignored.
                        String title = strings[2].replace("_", " ");
                        // The location is passed as its toString form, not as separate
                        // coordinates.
                        CameraManager.Create(String.valueOf(id), String.valueOf(location), title, p);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        p.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                } else if (strings[0].equalsIgnoreCase("teleport")) {
                    try {
                        CameraManager.Teleport(String.valueOf(Integer.parseInt(strings[1])), p);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        p.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                } else if (strings[0].equalsIgnoreCase("start")) {
                    try {
                        String target = strings[1];
                        // The target name is passed on exactly as typed, and only a missing
                        // argument is caught.
                        PlayerCam.cameraEnable(target, p, "player", "interactive");
                    } catch (ArrayIndexOutOfBoundsException e) {
                        p.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                } else if (strings[0].equalsIgnoreCase("stop")) {
                    PlayerCam.cameraStop(p, "player");
                    // The confirmation is sent whatever cameraStop did.
                    p.sendMessage(ChatColor.GREEN + Messages.CAMERA_TOGGLED_OFF.toString());
                    return true;

                }
            }
        }
        return true;
    }


    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings) {
        if(strings.length == 1){
            // Suggestions are not filtered by the typed prefix or by the sender's permissions.
            return List.of("reload", "create", "teleport", "delete", "list", "start", "stop");
        }
        else if (strings.length == 2){
            if(strings[0].equalsIgnoreCase("delete") || strings[0].equalsIgnoreCase("teleport")){
                // Ids come from the same "rand" source that the list subcommand reads.
                return CameraManager.getCameraIds("rand");
            } else if (strings[0].equalsIgnoreCase("start")) {
                return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
            }
        }
        return List.of();
    }
}
