/*
 * Shared harness for every test class. Its static initializer empties the plugins folder, builds
 * the one ConsoleServer and hooks the root logger so each log record lands in log. The helpers
 * then feed console lines, advance the scheduler, join players, build camera lists and cameras,
 * and read back chat and logged text with color codes stripped.
 */
package ru.Lanbelix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import server.ConsoleServer;

// One server and one enabled plug-in for all the tests, driven as the console server drives them
final class TestServer {
    /**
     * Nothing here clears it; tests call log.clear() before counting replies that must start from
     * zero.
     */
    static final List<LogRecord> log = new CopyOnWriteArrayList<>();
    private static final ConsoleServer server;
    /**
     * Counts the lists made so far in the JVM, so newList names run list1, list2 and on across all
     * tests.
     */
    private static int lists;

    static {
        try (Stream<Path> files = Files.exists(Path.of("plugins")) ? Files.walk(Path.of("plugins")) : Stream.empty()) {
            // Reverse order deletes each file before its folder, since File.delete cannot remove a
            // folder that is not empty.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            server = new ConsoleServer();
        } catch (IOException | ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
        // The handler is added after the server is built, so records logged while the server
        // starts are not captured.
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    static void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Bukkit.getScheduler().tick();
        }
    }

    static Player player(String name, boolean op) {
        if (Bukkit.getPlayerExact(name) == null) {
            // op is applied only on the first join; a name already online comes back as it is.
            run("join " + name + (op ? " op" : ""));
        }
        return Bukkit.getPlayerExact(name);
    }

    static Player admin() {
        return player("Admin", true);
    }

    // A new, empty list of cameras, set as the current random and hand list
    static String newList() {
        String list = "list" + ++lists;
        run("rancam lists create " + list, "rancam lists set CurrentRanCameraList " + list,
                "rancam lists set CurrentHandCameraList " + list);
        return list;
    }

    // Admin walks to X Y Z (yaw 90, pitch 10) and creates a camera there
    static void camera(String id, double x, double y, double z, String title) {
        admin();
        run("move Admin " + x + " " + y + " " + z + " 90 10", "as Admin rancam create " + id + " " + title);
    }

    static String last(Player player) {
        return lastMessages(player, 1).get(0);
    }

    /**
     * lastMessages, and last() through it, throw IndexOutOfBoundsException when the player has
     * fewer messages than asked for.
     */
    static List<String> lastMessages(Player player, int count) {
        List<String> messages = player.getMessages();
        return messages.subList(messages.size() - count, messages.size()).stream().map(ChatColor::stripColor).toList();
    }

    static long logged(Level level, String text) {
        // Level and stripped text must match exactly; a record with other text or another level is
        // not counted.
        return log.stream().filter(record -> record.getLevel() == level
                && ChatColor.stripColor(record.getMessage()).equals(text)).count();
    }
}
