/*
 * Sets up the plug-in when the server enables it: onEnable records the instance, then prepares
 * config.yml, the stored data, the default camera lists and lang.yml, and only then binds the two
 * commands and the menu listener and starts the camera work. onDisable only removes this plug-in's
 * event handlers, so a later onEnable does not leave MenuListener registered twice.
 */
package ru.Lanbelix;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import ru.Lanbelix.commands.HandCMD;
import ru.Lanbelix.commands.RanCMD;
import ru.Lanbelix.utils.Camera.CameraLists;
import ru.Lanbelix.utils.Camera.PlayerCam;
import ru.Lanbelix.utils.DataManager;
import ru.Lanbelix.utils.Menu.MenuListener;
import ru.Lanbelix.utils.Messages;

public class rancam extends JavaPlugin {
    private static rancam instance;

    public static rancam getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this; // DataManager, CameraLists, PlayerCam и команды читают его в статических полях

        saveDefaultConfig();
        DataManager.loadData();
        CameraLists.createDefault();
        loadLang();

        RanCMD ranCMD = new RanCMD();
        // getCommand gives null for a name not declared in plugin.yml, so both names must be
        // declared there or enabling stops with a NullPointerException.
        getCommand("rancam").setExecutor(ranCMD);
        getCommand("rancam").setTabCompleter(ranCMD);
        HandCMD handCMD = new HandCMD();
        getCommand("handcam").setExecutor(handCMD);
        getCommand("handcam").setTabCompleter(handCMD);
        Bukkit.getPluginManager().registerEvents(new MenuListener(), this);

        PlayerCam.cameraWork();
        PlayerCam.enableStart();
    }

    @Override
    public void onDisable() {
        // CameraManager.reload() вызывает onDisable и onEnable: слушатель регистрируется заново
        HandlerList.unregisterAll(this);
    }

    // lang.yml: каждое сообщение, которого в нём нет, записывается со значением по умолчанию
    private void loadLang() {
        File langFile = new File(getDataFolder(), "lang.yml");
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(langFile);
        for (Messages message : Messages.values()) {
            // Only a missing (null) value is filled in, so a message the owner has changed or
            // emptied is kept as it is.
            if (lang.getString(message.getPath()) == null) {
                lang.set(message.getPath(), message.getDefault());
            }
        }
        try {
            // A failed save is only logged, and the merged messages still reach Messages below.
            lang.save(langFile);
        } catch (IOException e) {
            getLogger().severe("Error saving lang.yml");
            e.printStackTrace();
        }
        Messages.setFile(lang);
    }
}
