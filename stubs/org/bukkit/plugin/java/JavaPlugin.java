// Stand-in for the Bukkit API of a Minecraft server, not the real one: a plug-in whose files
// live in plugins/<name in plugin.yml> under the server folder, the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Sets up a plug-in's data folder, commands and configuration the way a server's loader does;
 * unlike Bukkit, getCommand only matches the exact declared name, with no lower-casing and no
 * plugin:name lookup.
 */
public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private final Map<String, Command> commands = new HashMap<>();

    // What the server's plug-in loader does with plugin.yml before onEnable
    public void init(Map<String, Object> description) {
        name = String.valueOf(description.get("name"));
        dataFolder = new File("plugins", name);
        logger = Logger.getLogger(name);
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, entry) -> commands.put(command.toString(),
                    new Command(String.valueOf(((Map<?, ?>) entry).get("usage")))));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File outFile = new File(dataFolder, resourcePath);
        try (in) {
            // When the file exists and replace is false, this skips the copy silently, whereas
            // Bukkit logs a warning that the file already exists.
            if (replace || !outFile.exists()) {
                Files.createDirectories(dataFolder.toPath());
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile, e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    // config.yml of the data folder, with the plug-in's own config.yml as defaults
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }
}
