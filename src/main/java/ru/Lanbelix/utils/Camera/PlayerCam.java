package ru.Lanbelix.utils.Camera;

import com.google.gson.JsonParseException;

import java.util.Objects;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.Lanbelix.rancam;
import ru.Lanbelix.utils.DataManager;
import ru.Lanbelix.utils.Messages;

/**
 * All camera state lives in DataManager under camUse, playerName, currentCamID and handCamName, so
 * only one player can be in camera mode at a time.
 */
public class PlayerCam {

    // Создаем переменные
    private static JavaPlugin plugin = rancam.getInstance();
    /**
     * plugin is read once when the class is first loaded.
     */
    private static Logger log = plugin.getLogger();

    // создаем ID задач, для доступа к ним в любом другом месте
    static int taskId;
    /**
     * Each field holds only the most recently scheduled task ID, and cameraStop cancels only
     * these. taskId2 is assigned only in non-interactive mode.
     */
    static int taskId2;

    /**
     *
     * Функция отключения камеры у игрока
     *
     * @param sender - Игрок
     * @param mode - Режим(Для игрока или для консоли)
     */
    public static void cameraStop(Player sender, String mode) {
        // Any mode other than "player" or "console" does nothing.
        switch (mode) {
            // Проверяем режим
            case "player":
                // Если режим для игрока
                try {
                    // Tasks are cancelled and camUse cleared before the player lookup, so a player
                    // who has left still has the camera stopped; only the effect removal is
                    // skipped.
                    Bukkit.getScheduler().cancelTask(taskId); // Прекращаем основную задачу
                    Bukkit.getScheduler().cancelTask(taskId2); // Прекращаем побочную задачу
                    setCamUse(false); // Ставим камере значение false к игроку
                    // Принудительно убираем эффекты с игрока
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.REGENERATION);
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.RESISTANCE);
                } catch (NullPointerException e) {
                    // Если игрок пропал с сервера, то пишем ошибку
                    sender.sendMessage(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                }
                break;
            case "console":
                try {
                    Bukkit.getScheduler().cancelTask(taskId); // Прекращаем основную задачу
                    Bukkit.getScheduler().cancelTask(taskId2); // Прекращаем побочную задачу
                    setCamUse(false); // Ставим камере значение false к игроку
                    // Принудительно убираем эффекты с игрока
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.REGENERATION);
                    Bukkit.getPlayer(getPlayerName()).removePotionEffect(PotionEffectType.RESISTANCE);
                    log.info(Messages.CAMERA_TOGGLED_OFF.toString());
                } catch (NullPointerException e) {
                    log.warning(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                }
                break;
        }
    }
    /**
     * Teleports the hand camera player to camera id from the current hand camera list. Results go
     * to sender in "player" mode and to the log in "console" mode.
     */
    public static void MoveTo(String id, Player sender, String mode) {

        // Reloading first makes edits to the camera file visible to this call.
        CameraManager.reload(); // Перезагрузка списка камер
        String currList = CameraLists.getCurrentHandCameraList();
        switch (mode) {
            case "player":
                try {
                    String locRaw = CameraManager.getLocationRaw(currList, id); // Получаем локацию из конфига
                    Location location = CameraManager.parseLocation(locRaw); // Парсим строку в тип Location

                    // Throws NullPointerException, reported as HANDCAM_INVALID, when no online
                    // player matches the stored hand camera name. A malformed location string is
                    // reported earlier as CAMERA_INVALID_FORMAT.
                    Bukkit.getPlayer(getHandCamName()).teleport(location); // Телепортируем ручную камеру к локации
                    sender.sendMessage(ChatColor.GREEN + Messages.HANDCAM_TELEPORTED.toString().replace("%id%", id));
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                    // Если в файле локация записана с ошибкой, ошибка
                    sender.sendMessage(ChatColor.RED + Messages.CAMERA_INVALID_FORMAT.toString());
                } catch (NullPointerException e) {
                    // Если по какой-то причине ручная камера пропала, выводим ошибку
                    sender.sendMessage(ChatColor.RED + Messages.HANDCAM_INVALID.toString());
                }
                break;
            case "console":
                try {
                    String locRaw = CameraManager.getLocationRaw(currList, id); // Получаем локацию из конфига
                    Location location = CameraManager.parseLocation(locRaw); // Парсим строку в тип Location

                    Bukkit.getPlayer(getHandCamName()).teleport(location); // Телепортируем ручную камеру к локации
                    log.info(Messages.HANDCAM_TELEPORTED.toString().replace("%id%", id)); // Выводим сообщение в консоль
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                    // Если в файле локация записана с ошибкой, ошибка
                    log.severe(Messages.CAMERA_INVALID_FORMAT.toString());
                } catch (NullPointerException e) {
                    // Если по какой-то причине ручная камера пропала, выводим ошибку
                    log.severe(Messages.HANDCAM_INVALID.toString());
                }
                break;
        }
    }
    /**
     *
     * Функция включения камеры
     *
     * @param player - Игрок
     * @param sender - Отправитель к которому будет обращаться значение
     * @param mode - Режим(За игрока или для консоли)
     */
    public static void cameraEnable(String player, Player sender, String mode, String cameraMode) {

        CameraManager.reload(); // Перезагружаем список камер
        // The random camera list is read once here and captured by the timer bodies below.
        String currList = CameraLists.getCurrentRanCameraList();
        switch (mode) {
            // Проверяем режим
            case "player":
                // Если режим для игрока
                switch (cameraMode) {
                    case "interactive":
                        // The player name and camUse are stored before the player is looked up, so
                        // an offline player leaves playerName set and only camUse is reset in the
                        // catch. Bukkit.getPlayer also matches by name prefix, unlike
                        // getPlayerExact.
                        try {
                            setPlayerName(player); // Устанавливаем имя игрока
                            setCamUse(true); // Включаем режим камеры у игрока
                            // Устанавливаем ему эффекты регенерации и сопротивления
                            Bukkit.getPlayer(getPlayerName()).addPotionEffect(
                                    new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 255));
                            // Both effects last 2000000000 ticks, about 100000000 seconds (over
                            // 1150 days) at 20 ticks per second, with amplifier 255. cameraStop
                            // removes them explicitly.
                            Bukkit.getPlayer(getPlayerName()).addPotionEffect(
                                    new PotionEffect(PotionEffectType.RESISTANCE, 2000000000, 255));
                            // Устанавливаем игроку режим выживания
                            Bukkit.getPlayer(getPlayerName()).setGameMode(GameMode.SURVIVAL);

                            // Получаем задачу по телепортированию камеры
                            taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                // The period is computed once when the task is scheduled, so a
                                // changed switch time applies only after the camera is enabled
                                // again. With a switch time of 5 the period is 20 * 5 = 100 ticks,
                                // which is 5 seconds at 20 ticks per second. With a delay of 0 the
                                // first camera is picked on the next tick.
                                CameraManager.getSwitchTime(); // Получаем желаемый таймер из конфига
                                // Если камера включена
                                if (getCamUse()) {
                                    setCurrentCamID(CameraManager.getRandomId()); // Устанавливаем следующий ID камеры
                                    CameraManager.TeleportWork(String.valueOf(getCurrentCamID())); // Телепортируем нашего игрока
                                }
                            }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId(); // 0 - задержку, в данном случае она не нужна, а 20L - кол-во тиков
                            // То есть 20 тиков / 20 = 1 секунду, умножаем время из конфига и получаем итог.

                            sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_TOGGLED_ON.toString()
                                    .replace("%player%", getPlayerName()));
                        } catch (NullPointerException e) {
                            // Если игрока нет на сервере, мы выключаем камеру и пишем сообщение отправителю
                            setCamUse(false);
                            // These catches only cover calls made before scheduling returns;
                            // exceptions thrown later inside the timer bodies are not caught here.
                            sender.sendMessage(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        } catch (JsonParseException e) {
                            // Если список камер пуст
                            sender.sendMessage(ChatColor.RED + Messages.CAMERA_LIST_EMPTY.toString());
                        }
                        break;
                    case "nonInteractive":
                        // The exact-name lookup happens before any state is written, so an unknown
                        // player leaves the stored state unchanged.
                        try {
                            // Получаем информацию об игроке
                            Player player1 = Objects.requireNonNull(Bukkit.getPlayerExact(player)); // Если игрока нет, NullPointerException ловим ниже

                            setPlayerName(player); // Устанавливаем имя игроку
                            setCamUse(true); // Включаем у игрока камеру

                            // Получаем задачу по телепортированию камеры
                            taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime(); // Получаем желаемый таймер из конфига
                                // Если камера включена
                                if (getCamUse()) {
                                    setCurrentCamID(CameraManager.getRandomId()); // Устанавливаем следующий ID камеры
                                    CameraManager.TeleportWork(String.valueOf(getCurrentCamID())); // Телепортируем нашего игрока
                                }
                            }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId(); // 0 - задержку, в данном случае она не нужна, а 20L - кол-во тиков
                            // То есть 20 тиков / 20 = 1 секунду, умножаем время из конфига и получаем итог.
                            taskId2 = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                // With a period of 0 this body runs every tick and keeps pulling
                                // the player back to the current camera's location, so in
                                // non-interactive mode the player cannot walk away. The location
                                // is re-read and parsed from currList on every run.
                                CameraManager.getSwitchTime();
                                if (getCamUse()) {
                                    // Получаем локацию и парсим её
                                    String locRaw = CameraManager.getLocationRaw(currList, String.valueOf(getCurrentCamID()));
                                    Location location = CameraManager.parseLocation(locRaw);

                                    // player1 was checked for null on lookup; isOnline is what
                                    // stops the camera once the player leaves.
                                    if (player1 != null && player1.isOnline()) { // Если игрок не покинул сервер
                                        Bukkit.getPlayer(getPlayerName()).teleport(location); // Телепортируем за него камеру
                                    } else {
                                        // Console mode never touches sender, so null is acceptable
                                        // here; in player mode the catch block would dereference
                                        // it.
                                        cameraStop(null, "console"); // Отключаем камеру
                                    }
                                }
                            }, 0L, 0L).getTaskId();
                            // Reached only after both tasks are scheduled.
                            sender.sendMessage(ChatColor.GREEN + Messages.CAMERA_TOGGLED_ON.toString()
                                    .replace("%player%", getPlayerName()));
                        } catch (NullPointerException e) {
                            // Если игрока нет на сервере, мы выключаем камеру и пишем сообщение отправителю
                            setCamUse(false);
                            sender.sendMessage(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        } catch (JsonParseException e) {
                            // Если список камер пуст
                            sender.sendMessage(ChatColor.RED + Messages.CAMERA_LIST_EMPTY.toString());
                        }
                        break;
                }
                break;
            // Same steps as player mode, with results written to the log instead of sent to a
            // sender.
            case "console":
                switch (cameraMode) {
                    case "interactive":
                        try {
                            setPlayerName(player); // Устанавливаем имя игрока
                            setCamUse(true); // Включаем режим камеры у игрока
                            // Устанавливаем ему эффекты регенерации и сопротивления
                            Bukkit.getPlayer(getPlayerName()).addPotionEffect(
                                    new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 255));
                            Bukkit.getPlayer(getPlayerName()).addPotionEffect(
                                    new PotionEffect(PotionEffectType.RESISTANCE, 2000000000, 255));
                            // Устанавливаем игроку режим выживания
                            Bukkit.getPlayer(getPlayerName()).setGameMode(GameMode.SURVIVAL);

                            // Получаем задачу по телепортированию камеры
                            taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime(); // Получаем желаемый таймер из конфига
                                // Если камера включена
                                if (getCamUse()) {
                                    setCurrentCamID(CameraManager.getRandomId()); // Устанавливаем следующий ID камеры
                                    CameraManager.TeleportWork(String.valueOf(getCurrentCamID())); // Телепортируем нашего игрока
                                }
                            }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId(); // 0 - задержку, в данном случае она не нужна, а 20L - кол-во тиков
                            // То есть 20 тиков / 20 = 1 секунду, умножаем время из конфига и получаем итог.

                            log.info(Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
                        } catch (NullPointerException e) {
                            // Если игрока нет на сервере, мы выключаем камеру и пишем сообщение в консоль
                            setCamUse(false);
                            log.info(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        } catch (JsonParseException e) {
                            // Если список камер пуст
                            log.info(Messages.CAMERA_LIST_EMPTY.toString());
                        }
                        break;
                    case "nonInteractive":
                        try {
                            // Получаем информацию об игроке
                            Player player1 = Objects.requireNonNull(Bukkit.getPlayerExact(player)); // Если игрока нет, NullPointerException ловим ниже

                            setPlayerName(player); // Устанавливаем имя игроку
                            setCamUse(true); // Включаем у игрока камеру

                            // Получаем задачу по телепортированию камеры
                            taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime(); // Получаем желаемый таймер из конфига
                                // Если камера включена
                                if (getCamUse()) {
                                    setCurrentCamID(CameraManager.getRandomId()); // Устанавливаем следующий ID камеры
                                    CameraManager.TeleportWork(String.valueOf(getCurrentCamID())); // Телепортируем нашего игрока
                                }
                            }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId(); // 0 - задержку, в данном случае она не нужна, а 20L - кол-во тиков
                            // То есть 20 тиков / 20 = 1 секунду, умножаем время из конфига и получаем итог.
                            taskId2 = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                                CameraManager.getSwitchTime();
                                if (getCamUse()) {
                                    // Получаем локацию и парсим её
                                    String locRaw = CameraManager.getLocationRaw(currList, String.valueOf(getCurrentCamID()));
                                    Location location = CameraManager.parseLocation(locRaw);

                                    if (player1 != null && player1.isOnline()) { // Если игрок не покинул сервер
                                        Bukkit.getPlayer(getPlayerName()).teleport(location); // Телепортируем за него камеру
                                    } else {
                                        cameraStop(null, "console"); // Отключаем камеру
                                    }
                                }
                            }, 0L, 0L).getTaskId();
                            log.info(Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
                        } catch (NullPointerException e) {
                            // Если игрока нет на сервере, мы выключаем камеру и пишем сообщение в консоль
                            setCamUse(false);
                            log.info(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        } catch (JsonParseException e) {
                            // Если список камер пуст
                            log.info(Messages.CAMERA_LIST_EMPTY.toString());
                        }
                        break;
                }
                break;
        }
    }

    /**
     *
     * Задача, каждый тик показывающая игроку название текущей камеры и её ID в уровне опыта
     *
     */
    public static void cameraWork() {
        // The list is read once, so the titles keep coming from the list that was current when
        // this was called. The task ID is not stored, so cameraStop never cancels it; it idles
        // while camUse is false. Each call adds another task that runs every tick.
        String currList = CameraLists.getCurrentRanCameraList();
        Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() { // Получаем задачу
            @Override
            public void run() {
                if (getCamUse()) { // Если камера включена
                    // Отправляем игроку сообщение с названием камеры
                    try {
                        // The title key has the form cameras.<list>.<id>.title, for example
                        // cameras.main.3.title for list "main" and camera 3.
                        Bukkit.getPlayer(getPlayerName()).spigot()
                                .sendMessage(
                                        ChatMessageType.ACTION_BAR,
                                        new TextComponent(CameraLists.getString("cameras." + currList + "." + getCurrentCamID() + ".title"))
                                );
                    } catch (NullPointerException e) {
                        // While camUse is true and the player is offline, this warning and stack
                        // trace repeat on every tick.
                        plugin.getLogger().warning(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        e.printStackTrace();
                    }
                    // Показываем ID камеры в уровне опыта игрока
                    try {
                        // A negative camera ID is reported through ERROR_NEGATIVE_EXP instead of
                        // being shown.
                        Bukkit.getPlayer(getPlayerName()).setLevel(getCurrentCamID()); // Уровень равен ID камеры
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning(Messages.ERROR_NEGATIVE_EXP.toString().replace("%id%", String.valueOf(getCurrentCamID())));
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        plugin.getLogger().warning(Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        plugin.getLogger().warning(Messages.ERROR_JSON_NULL.toString());
                        e.printStackTrace();
                    }
                }
            }
        }, 0L, 0L);
    }

    /**
     * Restores a camera whose stored camUse is true, using the stored player name. While that
     * player is offline it retries every 40 ticks (2 seconds) with no limit, and stops retrying
     * once camUse becomes false. Only the switching task is started, as in interactive mode.
     */
    public static void enableStart() {
        if (getCamUse()) {
            try {
                Bukkit.getPlayer(getPlayerName()).addPotionEffect(
                        new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 255));
                Bukkit.getPlayer(getPlayerName()).addPotionEffect(
                        new PotionEffect(PotionEffectType.RESISTANCE, 2000000000, 255));
                // Устанавливаем игроку режим выживания
                Bukkit.getPlayer(getPlayerName()).setGameMode(GameMode.SURVIVAL);

                // Получаем задачу по телепортированию камеры
                taskId = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
                    CameraManager.getSwitchTime(); // Получаем желаемый таймер из конфига
                    // Если камера включена
                    if (getCamUse()) {
                        setCurrentCamID(CameraManager.getRandomId()); // Устанавливаем следующий ID камеры
                        CameraManager.TeleportWork(String.valueOf(getCurrentCamID())); // Телепортируем нашего игрока
                    }
                }, 0L, 20L * CameraManager.getSwitchTime()).getTaskId(); // 0 - задержку, в данном случае она не нужна, а 20L - кол-во тиков
                // То есть 20 тиков / 20 = 1 секунду, умножаем время из конфига и получаем итог.

                log.info(ChatColor.GREEN + Messages.CAMERA_TOGGLED_ON.toString().replace("%player%", getPlayerName()));
            } catch (NullPointerException e) {
                // Игрока пока нет на сервере, пробуем снова через 40 тиков
                log.info(ChatColor.RED + Messages.COMMAND_PLAYER_NOT_EXISTING.toString());
                // The next attempt checks camUse again, so stopping the camera between attempts
                // ends the retries.
                Bukkit.getScheduler().runTaskLater(plugin, PlayerCam::enableStart, 40L);
            } catch (JsonParseException e) {
                // Если список камер пуст
                log.info(Messages.CAMERA_LIST_EMPTY.toString());
            }
        }
    }

    //////////////////////////////////////////////////////////////////
    //----------------Получение значений переменных-----------------//
    //////////////////////////////////////////////////////////////////

    public static boolean getCamUse(){
        // parseBoolean gives false for a missing value or anything other than "true" (ignoring
        // case), so the camera counts as off until setCamUse(true) is called.
        return Boolean.parseBoolean(DataManager.getString("camUse"));
    }

    public static String getPlayerName() {
        return DataManager.getString("playerName");
    }

    public static int getCurrentCamID() {
        return DataManager.getInteger("currentCamID");
    }

    /**
     * Name of the player that MoveTo teleports.
     */
    public static String getHandCamName() { return DataManager.getString("handCamName"); }


    //////////////////////////////////////////////////////////////////
    //----------------Присвоение значений переменных----------------//
    //////////////////////////////////////////////////////////////////

    /**
     *
     * @param value - Значение
     */
    public static void setCamUse(boolean value) {
        // Stored as the text "true" or "false", which getCamUse parses back.
        DataManager.setString("camUse", String.valueOf(value));
    }

    /**
     *
     * @param value Значение
     */
    public static void setPlayerName(String value) {
        DataManager.setString("playerName", value);
    }

    /**
     *
     * @param value - Значение
     */
    public static void setCurrentCamID(int value) {
        DataManager.setInteger("currentCamID", value);
    }

    public static void setHandCamName(String value) {
        DataManager.setString("handCamName", value);
    }
}
