/*
 * Keeps plugin data in data.yml, in the plugin's data folder, through static helpers. Each setter
 * changes the in-memory YAML and writes the whole file at once. Each getter first rereads the
 * file. loadData copies the bundled default file only when none exists yet.
 */
package ru.Lanbelix.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.rancam;

public class DataManager {

    private static JavaPlugin plugin = rancam.getInstance();
    private static Logger log = plugin.getLogger();
    private static File dataFile = new File(plugin.getDataFolder(), "data.yml");
    /**
     * Loaded once, when the class is first used, so the plugin instance must already be set by
     * then; reloadData later replaces this object.
     */
    private static YamlConfiguration dataConfig = YamlConfiguration.loadConfiguration(dataFile);

    public static void loadData() {
        if (!dataFile.exists()) {
            plugin.saveResource("data.yml", false);
            log.fine("Successful data.yml creation");
        }
    }
    public static void setString(String key, String value) {
        // The in-memory copy is saved as it stands, so this writes whatever the last reload and
        // earlier sets left in it.
        dataConfig.set(key, value);
        saveData();
    }

    public static void setInteger(String key, int value) {
        dataConfig.set(key, value);
        saveData();
    }

    public static void setStringList(String key, List<String> value) {
        dataConfig.set(key, value);
        saveData();
    }

    public static String getString(String key) {
        reloadData();
        return dataConfig.getString(key);
    }

    public static int getInteger(String key) {
        reloadData();
        // getInt returns 0 when the key is missing.
        return dataConfig.getInt(key);
    }

    public static List<String> getStringList(String key) {
        reloadData();
        return dataConfig.getStringList(key);
    }

    public static void saveData() {
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            log.info("Ошибка сохранения data.yml");
            e.printStackTrace();
        }
    }

    public static void reloadData() {
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }
}
