/*
 * Checks that lang.yml holds the default text of each Messages entry at its path, and that an
 * edited text is used after rancam reload. The finally block restores the default and reloads, so
 * later tests read the usual texts.
 */
package ru.Lanbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.Lanbelix.TestServer.*;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ru.Lanbelix.utils.Messages;

class LangTest {

    @Test
    void langFileHoldsEveryDefaultAndAChangedMessageIsShownAfterReload() throws IOException {
        File file = new File("plugins/RanCam/lang.yml");
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(file);
        for (Messages message : Messages.values()) {
            assertEquals(message.getDefault(), lang.getString(message.getPath()), message.name());
        }

        // The &a becomes a color code that last() strips, and %id% takes the camera id, so
        // creating camera 5 reads Made 5.
        lang.set("camera.created", "&aMade %id%");
        lang.save(file);
        try {
            newList();
            Player admin = admin();
            run("as Admin rancam reload");
            assertEquals("The config has been reload", last(admin));
            camera("5", 1, 64, 1, "Five");
            assertEquals("Made 5", last(admin));
        } finally {
            lang.set("camera.created", Messages.CAMERA_CREATED.getDefault());
            lang.save(file);
            run("rancam reload");
        }
    }
}
