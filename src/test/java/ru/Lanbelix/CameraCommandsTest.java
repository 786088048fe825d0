/*
 * Drives the rancam commands through the shared TestServer. Lines starting "as Admin" or "as
 * Guest" run as that player, and their replies are checked in that player's chat. Bare lines run
 * from the console, and their replies are counted as log records at INFO or SEVERE. Tests that
 * need cameras call newList first, so they work on a fresh empty list that is set as both current
 * lists. The server, plugin and log outlive each test, so a test that changes the mode sets it
 * back to interactive.
 */
package ru.Lanbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.Lanbelix.TestServer.*;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ru.Lanbelix.utils.Camera.CameraLists;
import ru.Lanbelix.utils.Camera.PlayerCam;
import ru.Lanbelix.utils.DataManager;

class CameraCommandsTest {

    @Test
    void createdCameraIsListedWithItsPlace() {
        String list = newList();
        camera("1", 10.5, 70, -3.25, "Main Hall");
        Player admin = admin();
        assertEquals("You have created camera 1", last(admin));

        run("as Admin rancam list");
        // The list prints block coordinates, which are the floor of each value: 10.5 shows as 10,
        // and -3.25 shows as -4, not -3.
        assertEquals(List.of("LIST: " + list, "ID: 1:\n    WORLD: world, X: 10, Y: 70, Z: -4, TITLE: Main Hall"),
                lastMessages(admin, 2));
        // The file keeps the exact place Admin stood on, as the Location's toString with yaw 90
        // and pitch 10, under cameras.<list>.<id>.location.
        YamlConfiguration cameras = YamlConfiguration.loadConfiguration(new File("plugins/RanCam/cameras.yml"));
        assertEquals(admin.getLocation().toString(), cameras.getString("cameras." + list + ".1.location"));
    }

    @Test
    void teleportMovesThePlayerToTheCameraWithItsYawAndPitch() {
        newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        Player admin = admin();
        // camera() left Admin at the camera, so this string is the camera's full place; matching
        // it after the teleport shows that yaw and pitch were restored too.
        String place = admin.getLocation().toString();

        run("move Admin 0 64 0", "as Admin rancam teleport 1");
        assertEquals(place, admin.getLocation().toString());
        assertEquals("You were teleported to the camera 1", last(admin));
    }

    @Test
    void deleteFromPlayerAndConsole() {
        newList();
        camera("1", 1, 64, 1, "One");
        camera("2", 2, 64, 2, "Two");
        Player admin = admin();

        run("as Admin rancam delete 1");
        assertEquals("You deleted the camera 1", last(admin));
        run("rancam delete 2");
        // The console's reply is a log record, and the log is not cleared here, so the count
        // covers every record of the whole run.
        assertEquals(1, logged(Level.INFO, "You deleted the camera 2"));
        run("as Admin rancam list");
        assertEquals("There are no cameras yet", last(admin));
    }

    @Test
    void modeIsSetAndRead() {
        Player admin = admin();
        run("as Admin rancam mode nonInteractive");
        assertEquals("The camera mode is set to nonInteractive", last(admin));
        run("as Admin rancam get mode");
        assertEquals("nonInteractive", last(admin));

        run("rancam mode interactive", "as Admin rancam get mode");
        assertEquals("interactive", last(admin));
    }

    @Test
    void listsFromPlayerAndConsole() {
        Player admin = admin();
        run("as Admin rancam lists create hall", "as Admin rancam lists set CurrentRanCameraList hall");
        assertEquals(List.of("A list of camera angles has been created \"hall\"", "The mode has a list of camera angles \"hall\""),
                lastMessages(admin, 2));
        run("rancam lists create roof", "rancam lists set CurrentHandCameraList roof", "as Admin rancam lists get");
        assertEquals(List.of("Random: hall", "Handsome: roof"), lastMessages(admin, 2));
        // The log is cleared so the console's replies below are counted alone; the console
        // receives each list name bare, without the labels.
        log.clear();
        run("rancam lists get");
        assertEquals(1, logged(Level.INFO, "hall"));
        assertEquals(1, logged(Level.INFO, "roof"));

        run("as Admin rancam lists delete hall", "rancam lists delete roof");
        assertEquals("The list of camera angles was deleted \"hall\"", last(admin));
        assertEquals(1, logged(Level.INFO, "The list of camera angles was deleted \"roof\""));
        assertFalse(CameraLists.getLists().contains("hall") || CameraLists.getLists().contains("roof"));
    }

    @Test
    void errorPaths() {
        String list = newList();
        Player admin = admin();
        run("as Admin rancam list");
        assertEquals("There are no cameras yet", last(admin));
        log.clear();
        run("rancam start Admin");
        assertEquals(1, logged(Level.SEVERE, "There are no cameras yet"));

        camera("1", 1, 64, 1, "One");
        run("as Admin rancam create 1 Again");
        assertEquals("The camera 1 is already there", last(admin));
        run("as Admin rancam create");
        assertEquals("Incorrect format", last(admin));
        run("as Admin rancam teleport 9");
        assertEquals("The camera 9 does not exist", last(admin));
        run("as Admin rancam start Nobody");
        assertEquals("The player has not been found", last(admin));
        assertFalse(PlayerCam.getCamUse());

        // Once the console sets the unknown mode wrong, starting is refused with Incorrect mode,
        // both here and from the console below, before the mode is reset.
        run("rancam mode wrong", "as Admin rancam start Admin");
        assertEquals("Incorrect mode", last(admin));
        run("rancam start Admin", "rancam mode interactive");
        assertEquals(1, logged(Level.SEVERE, "Incorrect mode"));

        // No subcommand shows the usage; a missing value is Incorrect format; nothing is thrown
        log.clear();
        run("as Admin rancam");
        assertTrue(last(admin).startsWith("/rancam <create|"));
        run("as Admin rancam mode");
        assertEquals("Incorrect format", last(admin));
        run("as Admin rancam lists set CurrentRanCameraList");
        assertEquals("Incorrect format", last(admin));
        run("as Admin rancam get", "rancam", "rancam mode", "rancam lists");
        // Of these four lines, Admin's bare get answers in chat, and the console's bare rancam
        // shows the usage. The console's rancam mode and rancam lists each log one SEVERE
        // Incorrect format, which gives 2.
        assertEquals(2, logged(Level.SEVERE, "Incorrect format"));
        assertTrue(log.stream().noneMatch(record -> record.getThrown() != null));
        // A mode command without a value changes nothing, so the mode set back to interactive
        // above still holds.
        assertEquals("interactive", DataManager.getString("cameraMode"));

        // Guest joins without op; each of its commands gets no reply, creates no camera 2 and
        // starts no camera.
        Player guest = player("Guest", false);
        run("as Guest rancam create 2 Nope", "as Guest rancam list", "as Guest rancam start Guest");
        assertTrue(guest.getMessages().isEmpty());
        assertNull(CameraLists.getString("cameras." + list + ".2"));
        assertFalse(PlayerCam.getCamUse());
    }
}
