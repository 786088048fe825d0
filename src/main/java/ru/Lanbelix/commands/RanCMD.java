/*
 * Handles the main camera command, split into a console part and a player part. The console can
 * delete cameras, start or stop a camera, reload, set the camera mode and manage camera lists. A
 * player with rancam.list can list the current random list, and a player with rancam.rancam can
 * also create, teleport to, delete, start and stop cameras, set or read the mode, open the menu
 * and manage lists. Most branches read shared state: the current random list name and the stored
 * cameraMode value. A missing argument causes an out-of-bounds error, which becomes an
 * invalid-format message.
 */
package ru.Lanbelix.commands;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.Menus.MainMenu;
import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.Camera.CameraLists;
import ru.Lanbelix.utils.Camera.CameraManager;
import ru.Lanbelix.utils.Camera.PlayerCam;
import ru.Lanbelix.utils.DataManager;
import ru.Lanbelix.utils.Menu.Menu;
import ru.Lanbelix.utils.Menu.MenuManager;

import static ru.Lanbelix.utils.Messages.*;

public class RanCMD implements CommandExecutor, TabCompleter {
    /**
     * Both fields are set once at class load from the plugin instance.
     */
    private static JavaPlugin plugin = rancam.getInstance();
    private static Logger log = plugin.getLogger();

    /**
     * Called when command is executed
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // The list name is read up front, because the console start and the player list both look
        // up their section under it.
        String currList = CameraLists.getCurrentRanCameraList();

        if (args.length == 0) {
            return false; // Без аргументов сервер покажет usage из plugin.yml
        }

        if (!(commandSender instanceof Player)) {
            // This stays null, so console calls hand PlayerCam no player and pass the "console"
            // source tag instead.
            Player player = null;

            //Commands for console
            if (args[0].equalsIgnoreCase("delete")) {
                try {
                    // The console path goes through DeleteCons, which takes only the id; players
                    // go through Delete, which also receives the player.
                    CameraManager.DeleteCons(args[1]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.severe(CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("stop")) {
                // Nothing is logged here, whereas the player stop confirms with a message.
                PlayerCam.cameraStop(player, "console");
                return true;
            }
            if (args[0].equalsIgnoreCase("start")) {
                // The console start checks that the current random list has direct keys; the
                // player start tests CameraLists.contains("cameras.") instead.
                ConfigurationSection section = CameraLists.getConfigurationSection("cameras." + currList);
                try {
                    if (section != null && section.getKeys(false) != null && !section.getKeys(false).isEmpty()) {
                        // Modes are matched ignoring case, so "INTERACTIVE" also works; any other
                        // stored value ends in the wrong-mode log.
                        if (DataManager.getString("cameraMode").equalsIgnoreCase("interactive")) {
                            // args[1] is the name of the player to follow; if it is missing, the
                            // out-of-bounds error is caught below.
                            PlayerCam.cameraEnable(args[1], player, "console", "interactive");
                        } else if (DataManager.getString("cameraMode").equalsIgnoreCase("nonInteractive")) {
                            PlayerCam.cameraEnable(args[1], player, "console", "nonInteractive");
                        } else if (!Objects.equals(DataManager.getString("cameraMode"), "interactive") && !Objects.equals(DataManager.getString("cameraMode"), "nonInteractive")) {
                            log.severe(CAMERA_WRONG_MODE.toString());
                        }
                    } else {
                        log.severe(CAMERA_LIST_EMPTY.toString());
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.severe(CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }
            // Only a bare reload is accepted; "reload x" falls through and silently returns true.
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                CameraManager.reload();
                log.info(COMMAND_RELOAD.toString());
                return true;
            }
            if (args[0].equalsIgnoreCase("mode")) {
                try {
                    // Any text is stored as the mode, and start later rejects values other than
                    // the two known ones.
                    DataManager.setString("cameraMode", args[1]);
                    log.severe(CAMERA_MODE.toString().replace("%mode%", args[1]));
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.severe(CAMERA_INVALID_FORMAT.toString());
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("lists")) {
                try {
                    // The list subcommand is read from args[1] and the list name from args[2]
                    // (args[3] for set); an unknown subcommand drops through to the final return
                    // true.
                    if (args[1].equalsIgnoreCase("create")) {
                        CameraLists.createList(args[2]);
                        log.info(CAMERA_LIST_CREATE.toString().replace("%list%", args[2]));
                        return true;
                    }
                    if (args[1].equalsIgnoreCase("get")) {
                        log.info(CameraLists.getCurrentRanCameraList());
                        log.info(CameraLists.getCurrentHandCameraList());
                        return true;
                    }
                    if (args[1].equalsIgnoreCase("set")) {
                        // The key must be one of these two words, ignoring case; any other word
                        // leaves both current lists unchanged but still returns true.
                        if (args[2].equalsIgnoreCase("CurrentRanCameraList")) {
                            CameraLists.setCurrentRanCameraList(args[3]);
                            log.info(CAMERA_LIST_SET.toString().replace("%list%", args[3]));
                        }
                        if (args[2].equalsIgnoreCase("CurrentHandCameraList")) {
                            CameraLists.setCurrentHandCameraList(args[3]);
                            log.info(CAMERA_LIST_SET.toString().replace("%list%", args[3]));
                        }
                        return true;
                    }

                    if (args[1].equalsIgnoreCase("delete")) {
                        CameraLists.deleteList(args[2]);
                        log.info(CAMERA_LIST_DELETE.toString().replace("%list%", args[2]));
                        return true;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.severe(CAMERA_INVALID_FORMAT.toString());
                }
            }
        }

        if (commandSender instanceof Player player) {

            //Commands for players
            if (player.hasPermission("rancam.list") && args[0].equalsIgnoreCase("list")) {
                ConfigurationSection section = CameraLists.getConfigurationSection("cameras." + currList);
                if (section != null && section.getKeys(false) != null && !section.getKeys(false).isEmpty()) {
                    // The ids come from the manager's random set, while the emptiness check above
                    // used the current random list section.
                    List<String> cameraIds = CameraManager.getCameraIds("rand");
                    player.sendMessage(ChatColor.GREEN + "LIST: " + ChatColor.WHITE + CameraLists.getCurrentRanCameraList());
                    for (String id : cameraIds) {
                        // Unlike the hand command, the coordinates are looked up by id alone.
                        HashMap<String, Object> WXYZ = CameraManager.getCamerasWXYZ(id);
                        final Pattern pattern = Pattern.compile("CraftWorld\\{name=(.*)\\}");
                        // The stored world is matched as text: for example,
                        // "CraftWorld{name=world}" yields "world". A mismatch sends the
                        // invalid-format message for that id only.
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

            // Every remaining player subcommand needs rancam.rancam; without it, the command ends
            // silently at the final return.
            if (player.hasPermission("rancam.rancam")) {
                if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    CameraManager.reload();
                    player.sendMessage(ChatColor.GREEN + COMMAND_RELOAD.toString());
                    return true;
                }
                if (args[0].equalsIgnoreCase("delete")) {
                    try {
                        CameraManager.Delete(args[1], player);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                }

                if (args[0].equalsIgnoreCase("create")) {
                    try {
                        Location location = player.getLocation();
                        // The words after the id form the title: for example, "create 3 Main hall"
                        // gives id "3" and title "Main hall". With only an id, the title is empty.
                        String title = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                        // The position is saved as the string form of the player's current
                        // Location.
                        CameraManager.Create(args[1], String.valueOf(location), title, player);
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) { // без id copyOfRange бросает IllegalArgumentException
                        player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                }
                if (args[0].equalsIgnoreCase("teleport")) {
                    try {
                        CameraManager.Teleport(args[1], player);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                }
                if (args[0].equalsIgnoreCase("start")) {
                    try {
                        // This only checks that a "cameras." entry exists, not that the current
                        // random list has any cameras.
                        if (CameraLists.contains("cameras.")) {
                            if (DataManager.getString("cameraMode").equalsIgnoreCase("interactive")) {
                                // The mode dispatch is the same as the console's, but with the
                                // "player" source tag and the sender passed along.
                                PlayerCam.cameraEnable(args[1], player, "player", "interactive");
                            } else if (DataManager.getString("cameraMode").equalsIgnoreCase("nonInteractive")) {
                                PlayerCam.cameraEnable(args[1], player, "player", "nonInteractive");
                            } else if (!Objects.equals(DataManager.getString("cameraMode"), "interactive") && !Objects.equals(DataManager.getString("cameraMode"), "nonInteractive")) {
                                player.sendMessage(ChatColor.RED + CAMERA_WRONG_MODE.toString());
                            }
                        } else {
                            player.sendMessage(ChatColor.RED + CAMERA_LIST_EMPTY.toString());
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                }
                if (args[0].equalsIgnoreCase("stop")) {
                    // The confirmation is sent here whatever cameraStop did.
                    PlayerCam.cameraStop(player, "player");
                    player.sendMessage(ChatColor.GREEN + CAMERA_TOGGLED_OFF.toString());
                    return true;
                }
                if (args[0].equalsIgnoreCase("mode")) {
                    try {
                        DataManager.setString("cameraMode", args[1]);
                        // The reply echoes the raw argument, even if start will later reject it.
                        player.sendMessage(ChatColor.GREEN + CAMERA_MODE.toString().replace("%mode%", args[1]));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                    }
                    return true;
                }
                // This requires args[1] to be "mode"; the length check keeps args[1] from
                // throwing, since there is no catch here.
                if (args[0].equalsIgnoreCase("get") && args.length > 1 && args[1].equalsIgnoreCase("mode")) {
                    File dataFile = new File(plugin.getDataFolder(), "data.yml");
                    YamlConfiguration.loadConfiguration(dataFile);
                    // Sends the raw stored mode with no color or label.
                    player.sendMessage(DataManager.getString("cameraMode"));
                    return true;
                }
                if (args[0].equalsIgnoreCase("gui")) {
                    // Any open inventory is closed first, and the menu is registered under the
                    // player's id before it opens.
                    player.closeInventory();
                    Menu menu = new MainMenu(player);
                    MenuManager.setMenu(player.getUniqueId(), menu);
                    // There is no return here, so gui continues through the lists check and ends
                    // at the final return true.
                    menu.open();
                }
                if (args[0].equalsIgnoreCase("lists")) {
                    try {
                        if (args[1].equalsIgnoreCase("create")) {
                            CameraLists.createList(args[2]);
                            player.sendMessage(ChatColor.GREEN + CAMERA_LIST_CREATE.toString().replace("%list%", args[2]));
                            return true;
                        }
                        if (args[1].equalsIgnoreCase("get")) {
                            // Shows both current list names with labels, whereas the console logs
                            // them bare.
                            player.sendMessage(ChatColor.GREEN + "Random: " + ChatColor.WHITE + CameraLists.getCurrentRanCameraList());
                            player.sendMessage(ChatColor.GREEN + "Handsome: " + ChatColor.WHITE + CameraLists.getCurrentHandCameraList());
                            return true;
                        }
                        if (args[1].equalsIgnoreCase("set")) {
                            // The set logic is the same as in the console branch, but it reports
                            // to the player.
                            if (args[2].equalsIgnoreCase("CurrentRanCameraList")) {
                                CameraLists.setCurrentRanCameraList(args[3]);
                                player.sendMessage(ChatColor.GREEN + CAMERA_LIST_SET.toString().replace("%list%", args[3]));
                            }
                            if (args[2].equalsIgnoreCase("CurrentHandCameraList")) {
                                CameraLists.setCurrentHandCameraList(args[3]);
                                player.sendMessage(ChatColor.GREEN + CAMERA_LIST_SET.toString().replace("%list%", args[3]));
                            }
                            return true;
                        }

                        if (args[1].equalsIgnoreCase("delete")) {
                            CameraLists.deleteList(args[2]);
                            player.sendMessage(ChatColor.GREEN + CAMERA_LIST_DELETE.toString().replace("%list%", args[2]));
                            return true;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        player.sendMessage(ChatColor.RED + CAMERA_INVALID_FORMAT.toString());
                    }
                }
            }
        }
        // Unknown or unpermitted subcommands return true, so the server never prints usage for
        // them.
        return true;
    }


    /**
     * Called when TAB is pressed
     */
    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // Only these subcommands are suggested; gui and get are handled but not offered.
            return List.of("reload", "create", "teleport", "delete", "list", "start", "stop", "mode", "lists");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("create")) {
                List<String> camerasStr = CameraManager.getCameraIds("rand");
                // Every id is parsed as an integer and the next number above the highest is
                // suggested: for example, ids 1, 2 and 5 give "6", and with no cameras the
                // suggestion is "1".
                List<Integer> cameras = camerasStr.stream().map(Integer::parseInt).toList();
                // With no ids, max over the empty stream yields the orElse default of 0.
                int maxCam = cameras.stream().max(Integer::compare).orElse(0);
                return Collections.singletonList(String.valueOf(maxCam + 1));
            } else if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("teleport")) {
                // Ids are offered only while CameraLists reports a cameras entry and a non-empty
                // key set.
                if (CameraLists.contains("cameras") && !CameraLists.getKeys().isEmpty()) {
                    return CameraManager.getCameraIds("rand");
                } else {
                    return List.of();
                }
            } else if (args[0].equalsIgnoreCase("start")) {
                // start takes a player name, so the names of online players are offered.
                return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
            } else if (args[0].equalsIgnoreCase("mode")) {
                return List.of("interactive", "nonInteractive");
            } else if (args[0].equalsIgnoreCase("lists")) {
                return List.of("set", "create", "delete");
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("lists")) {
            if (args[1].equalsIgnoreCase("set")) {
                return List.of("CurrentRanCameraList", "CurrentHandCameraList");
            } else if (args[1].equalsIgnoreCase("delete")) {
                // Existing list names are offered for delete; create gets no suggestions at this
                // step.
                return CameraLists.getLists();
            }
        } else if (args.length == 4) {
            // For the fourth argument, the list names that the chosen current list can be set to
            // are offered.
            if (args[2].equalsIgnoreCase("CurrentRanCameraList") || args[2].equalsIgnoreCase("CurrentHandCameraList")) {
                return CameraLists.getLists();
            }
        }
        return List.of();
    }
}
