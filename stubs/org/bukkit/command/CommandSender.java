// Stand-in for the Bukkit API of a Minecraft server, not the real one: only what RanCam calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
