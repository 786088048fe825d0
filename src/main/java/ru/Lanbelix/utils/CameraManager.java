/*
 * Stores, removes and looks up cameras kept in one YAML file per camera list under
 * plugins/RanCam/cameralist, and moves players to them. All state is static: the file and its
 * loaded configuration are re-pointed at the currently selected list by reloadCameras, which most
 * public methods call first, so they see the file on disk and any change of list. Camera positions
 * are stored as Location text and rebuilt by parseLocation. getLocationRaw and parseLocation are
 * also used by PlayerCam's timers, which pick random ids through getRandomId and move the watched
 * player through TeleportWork.
 */
package ru.Lanbelix.utils;

import java.io.File;
import java.io.IOException;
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.Camera.CameraLists;

public class CameraManager {
    /**
     * Static initialisers run on the first use of this class, so the plugin, its logger and the
     * starting list file are fixed at that moment.
     */
    private static JavaPlugin plugin = rancam.getInstance();
    private static Logger log = plugin.getLogger();
    /**
     * Holds the last value read by getSwitchTime; nothing else in this class reads it.
     */
    private static int switchTime;

    //CAM VAR
    private static String folderCameraListsPath = "plugins/RanCam/cameralist";
    /**
     * This is only the starting list; reloadCameras recomputes the name, the file and the
     * configuration from the list currently selected.
     */
    private static String fileCamerasListName = CameraLists.getCurrentRanCameraList()+".yml";
    private static File fileCameraLists = new File(folderCameraListsPath, fileCamerasListName);
    private static FileConfiguration confCameraLists = YamlConfiguration.loadConfiguration(fileCameraLists);

    public static int getSwitchTime(){
        // The value is read as text and parsed. A missing key throws NullPointerException from
        // requireNonNull, and a non-integer such as "5s" throws NumberFormatException. Callers
        // multiply the result by 20 to get ticks.
        switchTime =  Integer.parseInt(Objects.requireNonNull(plugin.getConfig().getString("cameraSwitchTime")));
        return switchTime;
    }
    /**
     * Adds camera id to the current list with the given location text and title, refusing ids that
     * already have a value under cameras.<id>. The location text is stored as given, so it must be
     * in the form parseLocation accepts for the camera to be usable later.
     */
    public static void Create(int id, String location, String title, Player sender) {
        CameraManager.reloadCameras();
        if (confCameraLists.contains("cameras") && confCameraLists.getString("cameras." + id) != null) {
            sender.sendMessage(ChatColor.RED + Messages.CAMERA_EXISTING.toString().replace("%id%", String.valueOf(id)));
        } else {
            try {
                confCameraLists.set("cameras." + id + ".location", location);
                confCameraLists.set("cameras." + id + ".title", title);
                // Saving writes the whole loaded configuration back, so the reload at the top
                // matters: without it an older in-memory copy could overwrite edits made to the
                // file since.
                confCameraLists.save(fileCameraLists);
                sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_CREATED.toString().replace("%id%", String.valueOf(id)));
            } catch (ArrayIndexOutOfBoundsException | IOException e) {
                sender.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
            }
        }
    }
    /**
     * Removes cameras.<id> by setting it to null and saves. An id that does not exist leaves the
     * file unchanged but is still reported as deleted. A failed save is rethrown unchecked rather
     * than reported to the sender.
     */
    public static void Delete(int id, Player sender){
        CameraManager.reloadCameras();
        try {
            confCameraLists.set("cameras."+id, null);
            confCameraLists.save(fileCameraLists);
            sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_DELETED.toString().replace("%id%", String.valueOf(id)));
        } catch (ArrayIndexOutOfBoundsException e){
            sender.sendMessage(ChatColor.RED + Messages.CAMERA_LIST_EMPTY.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Teleports the sender to camera id. A missing camera makes getLocationRaw return null and the
     * matcher throw NullPointerException, which becomes the "not existing" message. A malformed
     * location raises IllegalArgumentException, NumberFormatException included, and gives the
     * format message.
     */
    public static void Teleport(int id, Player sender){
        CameraManager.reloadCameras();
        try {
            String locRaw = getLocationRaw(id);
            Location location = parseLocation(locRaw);
            sender.teleport(location);
            sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_TELEPORTED.toString().replace("%id%", String.valueOf(id)));
        }catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e){
            sender.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
        } catch (NullPointerException e) {
            sender.sendMessage(ChatColor.RED + Messages.CAMERA_NOT_EXISTING.toString().replace("%id%", String.valueOf(id)));
        }
    }
    /**
     * Console counterpart of Delete, logging instead of messaging a player.
     */
    public static void DeleteCons(int id){
        CameraManager.reloadCameras();
        try {
            confCameraLists.set("cameras."+id, null);
            confCameraLists.save(fileCameraLists);
            log.info(Messages.CAMERA_DELETED.toString().replace("%id%", String.valueOf(id)));
        } catch (ArrayIndexOutOfBoundsException e){
            log.severe(Messages.CAMERA_LIST_EMPTY.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Moves the player whose name PlayerCam keeps in data.yml. If that player is offline,
     * Bukkit.getPlayer returns null and the teleport's NullPointerException is logged with the
     * same "not existing" message as a missing camera.
     */
    public static void TeleportWork(int id){
        CameraManager.reloadCameras();
        try {
            String locRaw = getLocationRaw(id);
            Location location = parseLocation(locRaw);
            Bukkit.getPlayer(PlayerCam.getPlayerName()).teleport(location);
        }catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e){
            log.info(Messages.CAMERA_INVALID_FORMAT.toString());
        } catch (NullPointerException e) {
            log.info(Messages.CAMERA_NOT_EXISTING.toString().replace("%id%", String.valueOf(id)));
        }
    }
    public static List<Integer> getCameraIds(String fileName) {
        CameraManager.reloadCameras();
        // Reads the named list file into locals that shadow the fields, so any list can be
        // inspected, not only the current one.
        File fileCameraLists = new File(folderCameraListsPath, fileName+".yml");
        FileConfiguration confCameraLists = YamlConfiguration.loadConfiguration(fileCameraLists);

        // With no cameras section the result is [0] rather than empty, so getRandomId has an
        // element to pick; an empty section instead yields an empty list.
        if (!confCameraLists.contains("cameras")) {
            List<Integer> nothing = new ArrayList<>();
            nothing.add(0);
            return nothing;
        } else if (confCameraLists.contains("cameras")) {
            ConfigurationSection camerasSelect = confCameraLists.getConfigurationSection("cameras");
            Set<String> cameraKeys = camerasSelect.getKeys(false);
            // Keys are parsed as integers and sorted ascending; for example, keys "10", "2", "7"
            // give [2, 7, 10]. A non-numeric key throws NumberFormatException.
            List<Integer> sortedCamKeys = cameraKeys.stream()
                    .map(Integer::parseInt)
                    .sorted()
                    .collect(Collectors.toList());
            return sortedCamKeys;
        }
        List<Integer> list = new ArrayList<>();
        list.add(1);
        return list;
    }

    /**
     * Picks uniformly among the current list's ids. With no cameras section it returns 0, and with
     * an empty section nextInt(0) throws IllegalArgumentException.
     */
    public static int getRandomId(){
        CameraManager.reloadCameras();
        List<Integer> camerasIDs = CameraManager.getCameraIds(CameraLists.getCurrentRanCameraList());
        Random randm = new Random();
        String randomId = String.valueOf(camerasIDs.get(randm.nextInt(camerasIDs.size())));
        return Integer.parseInt(randomId);

    }
    /**
     * Returns the camera's world and block coordinates under keys world, X, Y and Z. Block
     * coordinates are floored, so x=10.5 gives 10 and z=-3.25 gives -4. A missing camera throws
     * NullPointerException to the caller.
     */
    public static HashMap<String,Object> getCamerasWXYZ(int id){
        CameraManager.reloadCameras();
        String locRaw = getLocationRaw(id);
        Location location = parseLocation(locRaw);
        HashMap<String,Object> WXYZ = new HashMap<>();
        WXYZ.put("world",location.getWorld());
        WXYZ.put("X",location.getBlockX());
        WXYZ.put("Y",location.getBlockY());
        WXYZ.put("Z",location.getBlockZ());

        return WXYZ;
    }

    /**
     * Cancels every task this plugin scheduled and rereads config.yml. It then runs the plugin's
     * disable and enable callbacks directly, so the plugin starts again with fresh settings.
     */
    public static void reload(){
        Bukkit.getScheduler().cancelTasks(plugin);
        plugin.reloadConfig();
        plugin.onDisable();
        plugin.onEnable();
    }
    /**
     * Returns null when the camera or its location key is absent; callers rely on that null to
     * reach their "not existing" handling.
     */
    public static String getLocationRaw(int id){
        CameraManager.reloadCameras();
        return confCameraLists.getString("cameras."+id+".location");
    }
    public static Location parseLocation(String locationString) {
        // Matches the text form of a Location. For example,
        // world=CraftWorld{name=world},x=10.5,y=64.0,z=-3.25,pitch=15.0,yaw=90.0 yields world
        // "world", x 10.5, y 64.0, z -3.25, pitch 15.0 and yaw 90.0. Each number needs a decimal
        // point, so x=10 does not match.
        Pattern pattern = Pattern.compile("world=CraftWorld\\{name=([^}]+)\\}," +
                "\\s*x=([-+]?\\d+\\.\\d+)," +
                "\\s*y=([-+]?\\d+\\.\\d+)," +
                "\\s*z=([-+]?\\d+\\.\\d+)," +
                "\\s*pitch=([-+]?\\d+\\.\\d+)," +
                "\\s*yaw=([-+]?\\d+\\.\\d+)");

        Matcher matcher = pattern.matcher(locationString);
        // find() searches anywhere in the string, so surrounding text such as a Location{ prefix
        // is accepted.
        if (matcher.find()) {
            String worldName = matcher.group(1);
            double x = Double.parseDouble(matcher.group(2));
            double y = Double.parseDouble(matcher.group(3));
            double z = Double.parseDouble(matcher.group(4));
            float pitch = Float.parseFloat(matcher.group(5));
            float yaw = Float.parseFloat(matcher.group(6));

            // getWorld returns null when no loaded world has that name, and the Location is then
            // built without a world.
            World world = Bukkit.getWorld(worldName);
            // The constructor's last two arguments are yaw then pitch, so the two setters below
            // are what leave each angle in its proper field.
            Location location = new Location(world, x, y, z, pitch, yaw);

            location.setPitch(pitch);
            location.setYaw(yaw);

            return location;
        } else {
            throw new IllegalArgumentException("Неверный формат строки или данные");
        }
    }
    /**
     * Rereads the selected list name after DataManager.reloadData, then reloads that list's file,
     * replacing the shared file and configuration used by every method here.
     */
    public static void reloadCameras(){
        DataManager.reloadData();
        fileCamerasListName = CameraLists.getCurrentRanCameraList()+".yml";
        fileCameraLists = new File(folderCameraListsPath, fileCamerasListName);
        confCameraLists = YamlConfiguration.loadConfiguration(fileCameraLists);
    }
}
