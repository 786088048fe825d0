/*
 * Holds every chat and log text of the plugin as enum constants, each pairing a path in a language
 * YAML file with an English default. setFile must be called with the loaded language file before
 * any constant is turned into text, since toString reads the shared static LANG. Placeholders such
 * as %id%, %list% and %player% are left in the text for callers to replace.
 */
package ru.Lanbelix.utils;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Messages {

    CAMERA_CREATED("camera.created",
            "You have created camera %id%"),
    CAMERA_EXISTING("camera.existing", "The camera %id% is already there"),
    CAMERA_NOT_EXISTING("camera.notExisting", "The camera %id% does not exist"),
    CAMERA_DELETED("camera.deleted", "You deleted the camera %id%"),
    CAMERA_TELEPORTED("camera.teleported", "You were teleported to the camera %id%"),
    CAMERA_TOGGLED_ON("camera.toggleOn", "The camera is now %player%"),
    CAMERA_TOGGLED_OFF("camera.toggleOff", "Now no one is a camera"),
    CAMERA_INVALID_FORMAT("camera.invalidFormat", "Incorrect format"),
    CAMERA_LIST_EMPTY("camera.listEmpty", "There are no cameras yet"),
    CAMERA_LIST_CREATE("camera.listCreate", "A list of camera angles has been created \"%list%\""),
    CAMERA_LIST_SET("camera.listSet", "The mode has a list of camera angles \"%list%\""),
    CAMERA_LIST_DELETE("camera.listDelete", "The list of camera angles was deleted \"%list%\""),
    CAMERA_MODE("camera.mode", "The camera mode is set to %mode%"),
    CAMERA_WRONG_MODE("camera.wrongMode", "Incorrect mode"),
    HANDCAM_TELEPORTED("handcam.teleported", "HandCam were teleported to the camera %id%"),
    HANDCAM_SET("handcam.set", "The HandCam is now %player%"),
    HANDCAM_INVALID("handcam.invalid", "Incorrect ID or Player"),
    COMMAND_NO_PERMISSION("command.noPermission", "You do not have the rights to use this command!"),
    COMMAND_RELOAD("command.reload", "The config has been reload"),
    COMMAND_INVALID_ID("command.invalidId", "Incorrect ID"),
    COMMAND_PLAYER_NOT_EXISTING("command.playerOffline", "The player has not been found"),
    ERROR_NEGATIVE_EXP("error.negativeEXP", "Experience level must not be negative (%id%)"),
    ERROR_JSON_NULL("error.jsonNull", "Incorrect Json"),
    GUI_MAIN_MENU("gui.mainMenu", "Main Menu RanCam"),
    GUI_RANCAM_START("gui.camStart", "Start RANDOM camera"),
    GUI_RANCAM_STOP("gui.camStop", "Stop RANDOM camera");

    private String path;
    private String def;
    /**
     * Shared by all constants and null until setFile runs; calling toString on any constant before
     * then throws NullPointerException.
     */
    private static YamlConfiguration LANG;

    Messages(String path, String def) {
        this.path = path;
        this.def = def;
    }

    public static void setFile(YamlConfiguration config) {
        LANG = config;
    }

    @Override
    public String toString() {
        // The language file's text wins, and the default is used only when the path is absent;
        // either way '&' colour codes are converted, so "&cNo rights" becomes red "No rights".
        return ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path, this.def));
    }

    /**
     * Returns the raw default without colour translation or language lookup.
     */
    public String getDefault() {
        return this.def;
    }

    public String getPath() {
        return this.path;
    }
}
