/*
 * Tests the running random camera. A start command makes a player the camera; scheduler ticks then
 * move that player to cameras of the current list, show the camera's title in the action bar and
 * its id as the level, and keep regeneration and resistance on the player until stop. Time moves
 * only through ticks(), so each wait is an exact number of scheduler ticks.
 */
package ru.Lanbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.Lanbelix.TestServer.*;

import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.Lanbelix.utils.Camera.CameraLists;
import ru.Lanbelix.utils.Camera.CameraManager;
import ru.Lanbelix.utils.Camera.PlayerCam;

class RandomCameraTest {

    /**
     * Stops any running camera and restores interactive mode, so the next test on the shared
     * server starts idle.
     */
    @AfterEach
    void stopCamera() {
        run("rancam stop", "rancam mode interactive");
    }

    private static Set<PotionEffectType> effects(Player player) {
        return player.getActivePotionEffects().stream().map(PotionEffect::getType).collect(Collectors.toSet());
    }

    private static String stored(String list, String id, String key) {
        return CameraLists.getString("cameras." + list + "." + id + "." + key);
    }

    @Test
    void interactiveCameraMovesEverySwitchTimeAndShowsTitleAndId() {
        String list = newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        camera("2", -20, 65, 40, "Gate");
        Player cam = player("Cam", false);

        run("as Admin rancam start Cam");
        assertEquals("The camera is now Cam", last(admin()));
        assertEquals(GameMode.SURVIVAL, cam.getGameMode());
        assertEquals(Set.of(PotionEffectType.REGENERATION, PotionEffectType.RESISTANCE), effects(cam));

        // Within two ticks Cam stands at the chosen camera, and getCurrentCamID tells which one
        // was chosen.
        ticks(2);
        String id = String.valueOf(PlayerCam.getCurrentCamID());
        assertEquals(stored(list, id, "location"), cam.getLocation().toString());
        assertEquals(stored(list, id, "title"), cam.getActionBar());
        cam.setLevel(0);
        ticks(1);
        // Cam's level was zeroed, so its return to the id within one tick shows that the level is
        // rewritten while the camera runs.
        assertEquals(PlayerCam.getCurrentCamID(), cam.getLevel());

        run("move Cam 0 0 0");
        ticks(20 * CameraManager.getSwitchTime() - 3);
        assertEquals(0, cam.getLocation().getBlockX());
        // Counting from the start, 2 + 1 + (20 × switch time − 3) ticks leave Cam at 0, and the
        // next tick moves Cam back to a camera.
        ticks(1);
        id = String.valueOf(PlayerCam.getCurrentCamID());
        assertEquals(stored(list, id, "location"), cam.getLocation().toString());
    }

    @Test
    void nonInteractiveCameraFromTheConsoleIsHeldAtItsCamera() {
        String list = newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        Player cam = player("Cam", false);
        log.clear();

        run("rancam mode nonInteractive", "rancam start Cam");
        assertEquals(1, logged(Level.INFO, "The camera is now Cam"));
        ticks(1);
        run("move Cam 0 0 0");
        ticks(1);
        // In non-interactive mode, one tick after the move Cam is back at camera 1, held there
        // rather than left until the next switch.
        assertEquals(stored(list, "1", "location"), cam.getLocation().toString());
    }

    @Test
    void stopFromPlayerAndConsoleEndsMovesAndEffects() {
        newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        Player cam = player("Cam", false);
        run("rancam start Cam");
        ticks(1);

        run("as Admin rancam stop", "move Cam 0 0 0");
        assertEquals("Now no one is a camera", last(admin()));
        assertTrue(effects(cam).isEmpty());
        ticks(20 * CameraManager.getSwitchTime() + 1);
        // A full switch period plus one tick passes after stop without Cam being moved back.
        assertEquals(0, cam.getLocation().getBlockX());

        log.clear();
        run("rancam start Cam", "rancam stop");
        assertEquals(1, logged(Level.INFO, "Now no one is a camera"));
        assertTrue(effects(cam).isEmpty());
    }

    @Test
    void cameraKeepsRunningWhenItsListIsEmptied() {
        newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        player("Cam", false);
        run("rancam start Cam");
        ticks(1);
        log.clear();

        run("rancam delete 1");
        ticks(20 * CameraManager.getSwitchTime());
        // Deleting the only camera makes the next switch log this INFO once, and the camera keeps
        // running without an exception.
        assertEquals(1, logged(Level.INFO, "The camera 0 does not exist"));
        assertTrue(log.stream().noneMatch(record -> record.getThrown() != null));
        assertTrue(PlayerCam.getCamUse());
    }

    @Test
    void negativeCameraIdIsWarnedAsLevel() {
        newList();
        camera("-1", 1, 64, 1, "Below");
        player("Cam", false);
        log.clear();
        run("rancam start Cam");
        ticks(2);
        // Camera -1 gives Cam a negative level, and the test expects this to show up as a WARNING
        // rather than a failure.
        assertTrue(logged(Level.WARNING, "Experience level must not be negative (-1)") > 0);
    }

    @Test
    void cameraResumesOnEnableAndRetriesUntilItsPlayerJoins() {
        newList();
        camera("1", 10.5, 70, -3.25, "Stage");
        PlayerCam.setPlayerName("Late");
        PlayerCam.setCamUse(true);
        log.clear();

        run("rancam reload");
        // Late is stored as the running camera but is offline, so the reload resumes the camera
        // and at once finds no player.
        assertEquals(1, logged(Level.INFO, "The player has not been found"));
        ticks(39);
        assertEquals(1, logged(Level.INFO, "The player has not been found"));
        ticks(1);
        // The retry comes 40 ticks later: there is none after 39 ticks, and the second one comes
        // at tick 40.
        assertEquals(2, logged(Level.INFO, "The player has not been found"));

        Player late = player("Late", false);
        ticks(40);
        // Once Late has joined, the retry within the next 40 ticks starts the camera on Late.
        assertEquals(1, logged(Level.INFO, "The camera is now Late"));
        assertEquals(Set.of(PotionEffectType.REGENERATION, PotionEffectType.RESISTANCE), effects(late));
    }
}
