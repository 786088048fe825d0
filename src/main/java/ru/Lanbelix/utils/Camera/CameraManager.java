/*
 * Handles cameras on top of CameraLists: it creates and deletes cameras in the current random
 * list, teleports to them, picks a random camera id and turns stored location strings back into
 * Locations. A camera's location sits at cameras.<list>.<id>.location as the text form of a Bukkit
 * Location, and parseLocation rebuilds it. Player-facing methods answer in chat through Messages,
 * while the console and automatic variants write the same messages to the plugin log. A missing
 * camera shows up as a null location string, which makes parsing throw and is reported as a
 * nonexistent camera.
 */
package ru.Lanbelix.utils.Camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.Messages;

public class CameraManager {

    private static JavaPlugin plugin = rancam.getInstance();
    private static Logger log = plugin.getLogger();
    private static int switchTime;

    public static int getSwitchTime() {
        // Read fresh from the plugin config on every call; a missing cameraSwitchTime throws
        // NullPointerException and non-integer text throws NumberFormatException.
        switchTime = Integer.parseInt(Objects.requireNonNull(plugin.getConfig().getString("cameraSwitchTime")));
        return switchTime;
    }

    public static void Create(String id, String location, String title, Player sender) {
        String currList = CameraLists.getCurrentRanCameraList();
        // Any non-null value at the camera's path counts as existing, and the sender gets
        // CAMERA_EXISTING instead of an overwrite.
        if (CameraLists.contains("cameras") && CameraLists.getString("cameras." + currList + "." + id) != null) {
            if (CameraLists.getString("cameras." + currList + "." + id) != null) {
                sender.sendMessage(ChatColor.RED + Messages.CAMERA_EXISTING.toString().replace("%id%", id));
            }
        } else {
            try {
                CameraLists.create(currList, id, location, title);
                sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_CREATED.toString().replace("%id%", id));
            } catch (ArrayIndexOutOfBoundsException e) {
                sender.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
            }
        }
    }

    public static void Delete(String id, Player sender) {
        String currList = CameraLists.getCurrentRanCameraList();
            try {
                // No existence check is made, so the deleted message is sent whether or not the id
                // was present in the list.
                CameraLists.delete(currList, id);
                sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_DELETED.toString().replace("%id%", id));
            } catch (ArrayIndexOutOfBoundsException e) {
                sender.sendMessage(ChatColor.RED + Messages.CAMERA_LIST_EMPTY.toString());
            }
    }

    public static void Teleport(String id, Player sender) {
        String currList = CameraLists.getCurrentRanCameraList();
        try {
            String locRaw = getLocationRaw(currList, id);
            Location location = parseLocation(locRaw);
            sender.teleport(location);
            sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_TELEPORTED.toString().replace("%id%", id));
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            sender.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
        } catch (NullPointerException e) {
            sender.sendMessage(ChatColor.RED + Messages.CAMERA_NOT_EXISTING.toString().replace("%id%", id));
        }
    }

    public static void DeleteCons(String id) {
        String currList = CameraLists.getCurrentRanCameraList();
        try {
            CameraLists.delete(currList, id);
            log.info(Messages.CAMERA_DELETED.toString().replace("%id%", id));
        } catch (ArrayIndexOutOfBoundsException e) {
            log.severe(Messages.CAMERA_LIST_EMPTY.toString());
        }
    }

    public static void TeleportWork(String id) {
        String currList = CameraLists.getCurrentRanCameraList();
        try {
            String locRaw = getLocationRaw(currList, id);
            Location location = parseLocation(locRaw);
            // Moves the player whose name PlayerCam.getPlayerName() returns, not a command sender;
            // if that player is offline, getPlayer yields null and the call also ends in the
            // NullPointerException branch.
            Bukkit.getPlayer(PlayerCam.getPlayerName()).teleport(location);
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            log.info(Messages.CAMERA_INVALID_FORMAT.toString());
        } catch (NullPointerException e) {
            log.info(Messages.CAMERA_NOT_EXISTING.toString().replace("%id%", id));
        }
    }

    /**
     * listType "rand" selects the current random list and "hand" the current hand list; any other
     * value leaves the list name empty. With no "cameras" section at all, the single id "0" is
     * returned as a marker.
     */
    public static List<String> getCameraIds(String listType) {
        String currList = "";
        switch(listType) {
            case "rand" -> currList = CameraLists.getCurrentRanCameraList();
            case "hand" -> currList = CameraLists.getCurrentHandCameraList();
        }

        if (!CameraLists.contains("cameras")) {
            List<String> nothing = new ArrayList<>();
            nothing.add("0");
            return nothing;
        } else if (CameraLists.contains("cameras")) {
            ConfigurationSection camerasSelect = CameraLists.getConfigurationSection("cameras." + currList);
            Set<String> cameraKeys = camerasSelect == null ? Set.of() : camerasSelect.getKeys(false); // у списка ещё нет камер
            // Ids are sorted as strings, so "1", "10", "2" come out in that order rather than
            // numerically.
            List<String> sortedCamKeys = cameraKeys.stream()
                    .sorted()
                    .collect(Collectors.toList());
            return sortedCamKeys;
        } else {
            List<String> list = new ArrayList<>();
            list.add("1");
            return list;
        }
    }

    public static int getRandomId() {
        List<String> camerasIDs = getCameraIds("rand");
        Random random = new Random();
        String randomId = camerasIDs.isEmpty() ? "0" : camerasIDs.get(random.nextInt(camerasIDs.size())); // пустой список - как "0" без камер

        // Camera ids must be numeric text; both the "0" marker and an empty list yield 0, while a
        // non-numeric id throws NumberFormatException.
        return Integer.parseInt(randomId);
    }

    public static HashMap<String, Object> getCamerasWXYZ(String id) {
        return getCamerasWXYZ(CameraLists.getCurrentRanCameraList(), id);
    }

    public static HashMap<String, Object> getCamerasWXYZ(String currList, String id) {
        String locRaw = getLocationRaw(currList, id);
        Location location = parseLocation(locRaw);

        // Coordinates are floored to block values, so x=12.7 is stored as 12 and x=-0.5 as -1.
        HashMap<String, Object> WXYZ = new HashMap<>();
        WXYZ.put("world", location.getWorld());
        WXYZ.put("X", location.getBlockX());
        WXYZ.put("Y", location.getBlockY());
        WXYZ.put("Z", location.getBlockZ());

        return WXYZ;
    }

    public static void reload() {
        // All tasks this plugin scheduled are cancelled and the config is reread from disk before
        // the disable and enable cycle, so the restarted plugin sees the fresh config.
        Bukkit.getScheduler().cancelTasks(plugin);
        plugin.reloadConfig();
        plugin.onDisable();
        plugin.onEnable();
    }

    public static String getLocationRaw(String currList, String id) {
        return CameraLists.getString("cameras." + currList + "." + id + ".location");
    }

    // Parses the text produced by Location.toString() back into a Location
    public static Location parseLocation(String locationString) {
        // Every number must carry a decimal point:
        // "world=CraftWorld{name=world},x=10.5,y=64.0,z=-3.0,pitch=15.0,yaw=90.0" yields world
        // "world", x 10.5, y 64, z -3, pitch 15 and yaw 90, while "x=10" without a fraction does
        // not match.
        Pattern pattern = Pattern.compile("world=CraftWorld\\{name=([^}]+)\\},\\s*x=([-+]?\\d+\\.\\d+),\\s*y=([-+]?\\d+\\.\\d+),\\s*z=([-+]?\\d+\\.\\d+),\\s*pitch=([-+]?\\d+\\.\\d+),\\s*yaw=([-+]?\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(locationString);

        if (matcher.find()) {
            String worldName = matcher.group(1);
            double x = Double.parseDouble(matcher.group(2));
            double y = Double.parseDouble(matcher.group(3));
            double z = Double.parseDouble(matcher.group(4));
            float pitch = Float.parseFloat(matcher.group(5));
            float yaw = Float.parseFloat(matcher.group(6));

            // getWorld returns null for a world that is not loaded, and the Location is then built
            // with a null world.
            World world = Bukkit.getWorld(worldName);
            Location location = new Location(world, x, y, z, pitch, yaw);
            // The constructor takes yaw before pitch, so both are set explicitly
            location.setPitch(pitch);
            location.setYaw(yaw);

            return location;
        } else {
            throw new IllegalArgumentException("Неверный формат строки или данные");
        }
    }
}
