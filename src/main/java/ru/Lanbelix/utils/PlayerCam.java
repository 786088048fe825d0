/*
 * Moves a named player between stored cameras on Bukkit scheduler timers, keeping the state in
 * data.yml in the plugin folder: the on flag, the watched player's name, the current camera id and
 * a separate hand-camera name. cameraEnable stores the name, sets the flag and starts a timer that
 * every few seconds saves a random id from CameraManager and teleports the player there;
 * non-interactive mode adds a per-tick timer holding the player at that camera. cameraWork shows
 * the current title and id each tick, enableStart resumes after a restart, and cameraStop cancels
 * both stored timers.
 */
package ru.Lanbelix.utils;

import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.Camera.CameraLists;

public class PlayerCam {
    /**
     * As in CameraManager, these statics are fixed on the first use of the class.
     */
    private static JavaPlugin plugin = rancam.getInstance();
    private static Logger log = plugin.getLogger();

    //DATA VAR
    private static File file = new File(plugin.getDataFolder(), "data.yml");
    /**
     * data.yml is loaded only here, and nothing in this class rereads it from disk. The getters
     * therefore return what this process last set, or what the file held at class load.
     */
    private static YamlConfiguration dataConfig = YamlConfiguration.loadConfiguration(file);

    //CAM VAR
    private static String folderCameraListsPath = "plugins/RanCam/cameralist";
    private static String fileCamerasListName = CameraLists.getCurrentRanCameraList()+".yml";
    private static File fileCameraLists = new File(folderCameraListsPath, fileCamerasListName);
    /**
     * Private copy of the current list, used only for camera titles in cameraWork and refreshed by
     * reloadData.
     */
    private static FileConfiguration confCameraLists = YamlConfiguration.loadConfiguration(fileCameraLists);

    //TASK ID
    static int taskId;
    /**
     * taskId holds the switching timer and taskId2 the per-tick follow timer of non-interactive
     * mode. cameraStop cancels exactly the timers whose ids are stored here, and each cameraEnable
     * overwrites them.
     */
    static int taskId2;
    /**
     * Stops the camera: cancels both timers, clears camUse in data.yml and removes the two
     * effects. Mode "player" reports failure to the sender; "console" logs and accepts a null
     * sender, as the follow timer passes. Any other mode does nothing.
     */
    public static void cameraStop(Player sender, String mode) {
        switch(mode){
            case"player":
                try{
                    Bukkit.getScheduler().cancelTask(taskId);
                    Bukkit.getScheduler().cancelTask(taskId2);
                    // This runs before the player lookup, so the camera is switched off even when
                    // the watched player is offline and the effect removal throws
                    // NullPointerException.
                    setCamUse(false);
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.REGENERATION);
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.RESISTANCE);
                } catch(NullPointerException e){
                    sender.sendMessage(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                }
                break;
            case"console":
                try{
                    Bukkit.getScheduler().cancelTask(taskId);
                    Bukkit.getScheduler().cancelTask(taskId2);
                    setCamUse(false);
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.REGENERATION);
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.RESISTANCE);
                    log.info(Messages.CAMERA_TOGGLED_OFF.toString());
                } catch(NullPointerException e){
                    log.warning(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Teleports the hand-camera player named in data.yml to camera id, reporting to the sender or
     * the log by mode. A missing camera (null location text) and an offline hand-camera player
     * both reach the NullPointerException branch. A malformed location's IllegalArgumentException
     * is not caught here.
     */
    public static void MoveTo(int id, Player sender, String mode){
        switch(mode){
            case"player":
                try {
                    String locRaw = CameraManager.getLocationRaw(id);
                    Location location = CameraManager.parseLocation(locRaw);
                    Bukkit.getPlayer(getHandCamName()).teleport(location);
                    sender.sendMessage(ChatColor.GREEN + Messages.HANDCAM_TELEPORTED.toString().replace("%id%", String.valueOf(id)));
                }catch (ArrayIndexOutOfBoundsException e){
                    sender.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                } catch (NullPointerException e) {
                    sender.sendMessage(ChatColor.RED + Messages.HANDCAM_INVALID.toString());
                }
                break;
            case"console":
                try {
                    String locRaw = CameraManager.getLocationRaw(id);
                    Location location = CameraManager.parseLocation(locRaw);
                    Bukkit.getPlayer(getHandCamName()).teleport(location);
                    log.info(Messages.HANDCAM_TELEPORTED.toString().replace("%id%", String.valueOf(id)));
                }catch (ArrayIndexOutOfBoundsException e){
                    log.severe(Messages.CAMERA_INVALID_FORMAT.toString());
                } catch (NullPointerException e) {
                    log.severe(Messages.HANDCAM_INVALID.toString());
                }
                break;
            default:
                break;
        }
    }
    /**
     * mode chooses where results go (sender or log) and cameraMode chooses the behaviour; an
     * unknown value of either does nothing.
     */
    public static void cameraEnable(String player, Player sender, String mode, String cameraMode) {
        switch(mode){
            case"player":
                switch(cameraMode){
                case"interactive":
                    try {
                        // The name and camUse are saved before the player is looked up, so the
                        // NullPointerException catch has to clear camUse again when the player is
                        // offline.
                        setPlayerName(player);
                        setCamUse(true);
                        // A duration of 2,000,000,000 ticks at amplifier 255 keeps regeneration
                        // and resistance on for the whole session; cameraStop removes them.
                        Bukkit.getPlayer(getPlayerName()).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 255));
                        Bukkit.getPlayer(getPlayerName()).addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 2000000000, 255));
                        Bukkit.getPlayer(getPlayerName()).setGameMode(GameMode.SURVIVAL);
                        // The first run is immediate, then the timer repeats every 20 × switch
                        // time ticks; a cameraSwitchTime of 5 gives 100 ticks. The period is fixed
                        // here, so the call inside the body only rereads the setting and discards
                        // the result, though it still throws if the setting is missing.
                        taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                            CameraManager.getSwitchTime();
                            // The saved flag is checked on every run, so a timer still running
                            // after camUse is cleared does nothing.
                            if (getCamUse()) {
                                // The id is saved before teleporting so that cameraWork and the
                                // follow timer read the same camera.
                                setCurrentCamID(CameraManager.getRandomId());
                                CameraManager.TeleportWork(getCurrentCamID());
                            }
                        }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId();
                        sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
                    } catch(NullPointerException e){
                        setCamUse(false);
                        sender.sendMessage(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                    } catch(JsonParseException e){
                        sender.sendMessage(ChatColor.RED + Messages.CAMERA_LIST_EMPTY.toString());
                    }
                    break;
                // No effects or game mode change here. The player object is looked up once, and a
                // null result from an unknown or offline name makes the follow timer stop the
                // camera.
                case"nonInteractive":
                    try {
                        Player player1 = Bukkit.getPlayerExact(player);
                        setPlayerName(player);
                        setCamUse(true);
                        taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                            CameraManager.getSwitchTime();
                            if (getCamUse()) {
                                setCurrentCamID(CameraManager.getRandomId());
                                CameraManager.TeleportWork(getCurrentCamID());
                            }
                        }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId();
                        // A period of 0 ticks, which the Bukkit scheduler runs every tick. Each
                        // run re-teleports the player to the saved camera so they stay fixed
                        // between switches.
                        taskId2 = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                            CameraManager.getSwitchTime();
                            if (getCamUse()) {
                                // The location is read and parsed before the online check, so a
                                // missing current camera throws inside this timer.
                                String locRaw = CameraManager.getLocationRaw(getCurrentCamID());
                                Location location = CameraManager.parseLocation(locRaw);
                                // Ends the session through cameraStop, which also cancels this
                                // timer, once the player captured at enable is null or no longer
                                // online.
                                if (player1 == null || !player1.isOnline()) {
                                    PlayerCam.cameraStop(null, "console");
                                    return;
                                } else {
                                    Bukkit.getPlayer(getPlayerName()).teleport(location);
                                }

                            }
                        }, 0L, 0).getTaskId();
                        sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
                    }catch(NullPointerException e){
                    setCamUse(false);
                    sender.sendMessage(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                }catch(JsonParseException e){
                    sender.sendMessage(ChatColor.RED + Messages.CAMERA_LIST_EMPTY.toString());
                }
                break;
                    default:
                        break;
                }
                break;
            // Same flows as the player branch, reporting to the log instead of to a sender.
            case"console":
                switch(cameraMode) {
                    case "interactive":
                        try {
                            setPlayerName(player);
                            setCamUse(true);
                            Bukkit.getPlayer(getPlayerName()).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 255));
                            Bukkit.getPlayer(getPlayerName()).addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 2000000000, 255));
                            Bukkit.getPlayer(getPlayerName()).setGameMode(GameMode.SURVIVAL);
                            taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime();
                                if (getCamUse()) {
                                    setCurrentCamID(CameraManager.getRandomId());
                                    CameraManager.TeleportWork(getCurrentCamID());
                                }
                            }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId();
                            log.info(Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
                        } catch (NullPointerException e) {
                            setCamUse(false);
                            log.info(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        } catch (JsonParseException e) {
                            log.info(Messages.CAMERA_LIST_EMPTY.toString());
                        }
                        break;
                    case "nonInteractive":
                        try{
                            Player player1 = Bukkit.getPlayerExact(player);
                            setPlayerName(player);
                            setCamUse(true);
                            taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime();
                                if(getCamUse()){
                                    setCurrentCamID(CameraManager.getRandomId());
                                    CameraManager.TeleportWork(getCurrentCamID());
                                }
                            },0L, 20L*CameraManager.getSwitchTime()).getTaskId();
                            taskId2 = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime();
                                if(getCamUse()) {
                                    String locRaw = CameraManager.getLocationRaw(getCurrentCamID());
                                    Location location = CameraManager.parseLocation(locRaw);
                                    if (player1 == null || !player1.isOnline()) {
                                        PlayerCam.cameraStop(null, "console");
                                        return;
                                    } else Bukkit.getPlayer(getPlayerName()).teleport(location);
                                }
                            },0L, 0).getTaskId();
                            log.info(Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
                        }catch(NullPointerException e){
                            setCamUse(false);
                            log.info(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        }catch(JsonParseException e){
                            log.info(Messages.CAMERA_LIST_EMPTY.toString());
                        }
                        break;
                        default:
                            break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a timer with period 0, run every tick, that shows the current camera's title on the
     * watched player's action bar and sets their level to the camera id; camera 7 shows level 7.
     * Its id is not stored, so cameraStop does not cancel it, and it idles while camUse is false.
     * A negative id makes setLevel throw IllegalArgumentException, which is then logged each tick.
     */
    public static void cameraWork(){
        Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            @Override
            public void run() {
                if (getCamUse()) {
                    try {
                        Bukkit.getPlayer(getPlayerName()).spigot().sendMessage(ChatMessageType.ACTION_BAR,
                                new TextComponent(confCameraLists.getString("cameras." + getCurrentCamID() + ".title")));
                    } catch (NullPointerException e) {
                        plugin.getLogger().warning(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                    }
                    try {
                        Bukkit.getPlayer(getPlayerName()).setLevel(getCurrentCamID());
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning(Messages.ERROR_NEGATIVE_EXP.toString().replace("%id%", String.valueOf(getCurrentCamID())));
                    } catch (NullPointerException e) {
                        plugin.getLogger().warning(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                    }

                }
            }
        }, 0L, 0);
    }
    /**
     * Resumes a session saved in data.yml, for example after a server restart. If camUse is still
     * true, it reapplies the effects and the switching timer, but not the follow timer of
     * non-interactive mode.
     */
    public static void enableStart(){
        if(getCamUse()) {
            try {
                Bukkit.getPlayer(getPlayerName()).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 255));
                Bukkit.getPlayer(getPlayerName()).addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 2000000000, 255));
                Bukkit.getPlayer(getPlayerName()).setGameMode(GameMode.SURVIVAL);
                taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                    CameraManager.getSwitchTime();
                    if (getCamUse()) {
                        setCurrentCamID(CameraManager.getRandomId());
                        CameraManager.TeleportWork(getCurrentCamID());
                    }
                }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId();
                log.info(ChatColor.GREEN + Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
            } catch (NullPointerException e) {
                log.info(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                // When the player is not online yet, camUse stays true and the method retries
                // after 40 ticks. Each retry rechecks camUse, so clearing the flag ends the loop.
                Bukkit.getScheduler().runTaskLater(plugin, () -> enableStart(), 40);
            } catch (JsonParseException e) {
                log.info(Messages.CAMERA_LIST_EMPTY.toString());
            }
        }
    }
    /**
     * A missing key becomes the text "null", which parses as false, so an absent flag means the
     * camera is off.
     */
    public static boolean getCamUse() {
        return Boolean.parseBoolean(String.valueOf(dataConfig.get("camUse")));
    }

    /**
     * A missing key yields the text "null", not a null reference.
     */
    public static String getPlayerName() {
        return String.valueOf(dataConfig.get("playerName"));
    }

    /**
     * The stored value is parsed as text, so a missing key gives "null" and Integer.parseInt
     * throws NumberFormatException.
     */
    public static int getCurrentCamID() {
        return Integer.parseInt(String.valueOf(dataConfig.get("currentCamID")));
    }
    public static String getHandCamName(){
        return  String.valueOf(dataConfig.get("handCamName"));
    }
    /**
     * Each setter changes the in-memory data, refreshes the camera-list copy through reloadData
     * and writes data.yml at once, so the state survives a restart.
     */
    public static void setCamUse(boolean use) {
        dataConfig.set("camUse", use);
        reloadData();
        saveData();
    }

    public static void setPlayerName(String name) {
        dataConfig.set("playerName", name);
        reloadData();
        saveData();
    }

    public static void setCurrentCamID(int id) {
        dataConfig.set("currentCamID", id);
        reloadData();
        saveData();
    }
    public static void setHandCamName(String name){
        dataConfig.set("handCamName",name);
        reloadData();
        saveData();
    }
    /**
     * A failed save is only logged, leaving the in-memory value changed but the file stale.
     */
    public static void saveData(){
        try {
            dataConfig.save(file);
        } catch (IOException e) {
            log.info("Ошибка сохранения data.yml");
        }
    }
    /**
     * Refreshes only the camera-list copy for the currently selected list; data.yml is not reread.
     */
    public static void reloadData(){
        folderCameraListsPath = "plugins/RanCam/cameralist";
        fileCamerasListName = CameraLists.getCurrentRanCameraList()+".yml";
        fileCameraLists = new File(folderCameraListsPath, fileCamerasListName);
        confCameraLists = YamlConfiguration.loadConfiguration(fileCameraLists);
    }
}
