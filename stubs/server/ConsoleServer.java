// Stand-in for a Minecraft server, not the real one: a console that loads the plug-in the way a
// server does, ticks 20 times a second and runs each line of standard input between two ticks.
// The working directory is the server folder. The lines it takes are listed in README.md.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike a real server console, typed lines can also join, move and act as players, fire window
 * clicks and ask for tab completions; each line runs between two scheduler ticks.
 */
public class ConsoleServer {
    private final JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            Bukkit.getLogger().info(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    // Loads plugin.yml, creates its main class and enables it
    public ConsoleServer() throws IOException, ReflectiveOperationException {
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String source = record.getLoggerName().equals("Minecraft") ? "" : "[" + record.getLoggerName() + "] ";
                System.out.println("[" + record.getLevel() + "] " + source + ChatColor.stripColor(record.getMessage()));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin = Bukkit.getPluginManager().loadPlugin();
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    // One line of input, as the server runs a typed command
    public void run(String line) {
        String[] words = line.trim().split(" ");
        Player player = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        if (player == null && List.of("quit", "move", "as", "tab", "click", "close", "info").contains(words[0])) {
            Bukkit.getLogger().info("No player " + (words.length > 1 ? words[1] : "") + " is online");
            return;
        }
        try {
            switch (words[0]) {
                case "join" -> {
                    Bukkit.addPlayer(new Player(words[1], words.length > 2 && words[2].equals("op"),
                            new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5, 0, 0)));
                    Bukkit.getLogger().info(words[1] + " joined the game");
                }
                case "quit" -> {
                    Bukkit.removePlayer(player);
                    Bukkit.getLogger().info(words[1] + " left the game");
                }
                case "move" -> player.teleport(new Location(Bukkit.getWorld("world"), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        words.length > 6 ? Float.parseFloat(words[5]) : 0, words.length > 6 ? Float.parseFloat(words[6]) : 0));
                case "as" -> {
                    if (!Bukkit.dispatchCommand(player, line.trim().split(" ", 3)[2])) {
                        player.sendMessage("Unknown command");
                    }
                }
                case "tab" -> {
                    String[] typed = line.stripLeading().split(" ", 3)[2].split(" ", -1);
                    Command command = Bukkit.getPluginCommand(typed[0]);
                    // Prints whatever the completer returns; Bukkit instead falls back to online
                    // player names when the completer is missing or gives null, and with no
                    // completer this line throws and the error is logged below.
                    System.out.println("[" + player.getName() + " tab] " + command.getTabCompleter()
                            .onTabComplete(player, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
                }
                case "click" -> {
                    InventoryView view = player.getOpenInventory();
                    if (view == null) {
                        Bukkit.getLogger().info(player.getName() + " has no window open");
                        return;
                    }
                    int slot = Integer.parseInt(words[2]);
                    // Nothing reads isCancelled afterwards, so a cancelled click changes nothing
                    // here, whereas a real server puts the clicked item back.
                    Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player, view,
                            view.getTopInventory().getItem(slot)));
                }
                case "close" -> player.closeInventory();
                case "info" -> System.out.println("[" + player.getName() + " info] " + player.getLocation()
                        + ", gamemode " + player.getGameMode() + ", level " + player.getLevel()
                        + ", effects " + player.getActivePotionEffects());
                default -> {
                    if (!Bukkit.dispatchCommand(console, line.trim())) {
                        Bukkit.getLogger().info("Unknown command");
                    }
                }
            }
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception running '" + line + "'", e);
        }
    }

    public void stop() {
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long nextTick = System.nanoTime(); ; nextTick += 50_000_000L) {
            Bukkit.getScheduler().tick();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.isBlank()) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.trim().equals("stop")) {
                    server.stop();
                    return;
                }
                server.run(line);
            }
            Thread.sleep(Math.max(0, (nextTick + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }
}
