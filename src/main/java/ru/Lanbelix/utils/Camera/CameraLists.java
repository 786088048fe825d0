/*
 * Stores named camera lists in cameras.yml under the "cameras" section, each list holding camera
 * ids with a location and a title. All state is static and shared: one file handle and one
 * YamlConfiguration, loaded when the class is initialised. Most read methods reload from disk
 * first. Write methods change the in-memory config and then save all of it, so any edits made to
 * the file since the last reload are overwritten. The names of the current random and hand lists
 * are kept in DataManager, not in this file.
 */
package ru.Lanbelix.utils.Camera;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.DataManager;

public class CameraLists {
    /**
     * Resolved when the class is first loaded, so the plugin instance must already exist before
     * any method here is called.
     */
    private static JavaPlugin plugin = rancam.getInstance();
    private static Logger log = plugin.getLogger();
    private static File file = new File(plugin.getDataFolder(), "cameras.yml");
    private static YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    public static void createDefault() {
        if (!file.exists()) {
            try {
                file.createNewFile();
                log.fine("Successful cameras.yml creation");
            } catch (IOException e) {
                log.severe("Error creating cameras.yml");
                e.printStackTrace();
            }
        }
    }

    public static void createList(String id) {
        // Stores an empty string as the list's value, so the list shows up in getLists before it
        // holds any camera.
        config.set("cameras." + id, "");
        save();
    }

    public static void deleteList(String id) {
        // Setting null removes the key and everything beneath it, so deleting a list also drops
        // all of its cameras.
        config.set("cameras." + id, null);
        save();
    }

    public static List<String> getLists() {
        reload();
        ConfigurationSection section = config.getConfigurationSection("cameras");
        if (section == null) {
            return Collections.emptyList();
        }
        // Only the first level is read, so a file with lists "main" and "spare" gives ["main",
        // "spare"], not their camera ids.
        return new ArrayList<>(section.getKeys(false));
    }

    public static boolean contains(String key) {
        reload();
        return config.contains(key);
    }

    /**
     * This and getKeys read the in-memory config without reloading, so they see the state left by
     * the last read or write.
     */
    public static ConfigurationSection getConfigurationSection(String path) {
        return config.getConfigurationSection(path);
    }

    public static Set<String> getKeys() {
        return config.getKeys(false);
    }

    public static void create(String currList, String id, String location, String title) {
        setString("cameras." + currList + "." + id + ".location", location);
        setString("cameras." + currList + "." + id + ".title", title);
        save();
    }

    public static void delete(String currList, String id) {
        config.set("cameras." + currList + "." + id, null);
        save();
    }

    public static void setString(String key, String value) {
        config.set(key, value);
        save();
    }

    public static void setInteger(String key, int value) {
        config.set(key, value);
        save();
    }

    public static void setStringList(String key, List<String> value) {
        config.set(key, value);
        save();
    }

    public static String getString(String key) {
        reload();
        return config.getString(key);
    }

    public static int getInteger(String key) {
        reload();
        return config.getInt(key);
    }

    public static List<String> getStringList(String key) {
        reload();
        return config.getStringList(key);
    }

    public static String getCurrentRanCameraList() {
        return DataManager.getString("currentRanCameraList");
    }

    public static String getCurrentHandCameraList() {
        return DataManager.getString("currentHandCameraList");
    }

    public static void setCurrentRanCameraList(String id) {
        DataManager.setString("currentRanCameraList", id);
    }

    public static void setCurrentHandCameraList(String id) {
        DataManager.setString("currentHandCameraList", id);
    }

    /**
     * A failed write is only logged and printed; the in-memory config keeps the change and callers
     * are not told.
     */
    public static void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            log.info("Ошибка сохранения cameras.yml");
            e.printStackTrace();
        }
    }

    public static void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }
}
