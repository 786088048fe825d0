/*
 * Tests the handcam commands: set picks the player that moveTo sends to a camera of the current
 * hand list, and list shows that list; replies are checked in Admin's chat, or counted in the log
 * for console lines.
 */
package ru.Lanbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.Lanbelix.TestServer.*;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ru.Lanbelix.utils.Camera.CameraLists;
import ru.Lanbelix.utils.Camera.PlayerCam;

class HandCamTest {

    @Test
    void setAndMoveToFromPlayerAndConsole() {
        String list = newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        Player admin = admin();
        Player hand = player("Hand", false);
        // The stored location string, yaw and pitch included, is what Hand's location must equal
        // after each move.
        String place = CameraLists.getString("cameras." + list + ".1.location");

        run("as Admin handcam set Hand");
        assertEquals("The HandCam is now Hand", last(admin));
        run("as Admin handcam moveTo 1");
        assertEquals("HandCam were teleported to the camera 1", last(admin));
        assertEquals(place, hand.getLocation().toString());

        log.clear();
        // Hand is moved away first, so matching the camera again below proves that the console's
        // moveTo moved Hand.
        run("move Hand 0 64 0", "handcam moveTo 1");
        assertEquals(1, logged(Level.INFO, "HandCam were teleported to the camera 1"));
        assertEquals(0, log.stream().filter(record -> record.getLevel() == Level.SEVERE).count());
        assertEquals(place, hand.getLocation().toString());

        run("as Admin handcam moveTo 9");
        assertEquals("Incorrect ID or Player", last(admin));
        run("as Admin handcam");
        assertTrue(last(admin).startsWith("/handcam <"));
        run("as Admin handcam set");
        assertEquals("Incorrect format", last(admin));
        log.clear();
        run("handcam set");
        assertEquals(1, logged(Level.SEVERE, "Incorrect format"));
        // The failed set without a name keeps Hand as the hand camera.
        assertEquals("Hand", PlayerCam.getHandCamName());
    }

    @Test
    void listShowsTheHandListsOwnCameras() {
        String handList = newList();
        camera("7", 100, 80, 100, "Roof");
        newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        Player admin = admin();

        // newList set both current lists to the second list; the console then points the hand list
        // back at the first, so only camera 7 is listed.
        run("rancam lists set CurrentHandCameraList " + handList, "as Admin handcam list");
        assertEquals(List.of("LIST: " + handList, "ID: 7:\n    WORLD: world, X: 100, Y: 80, Z: 100, TITLE: Roof"),
                lastMessages(admin, 2));
    }
}
