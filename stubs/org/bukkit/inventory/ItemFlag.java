// Stand-in for the Bukkit API of a Minecraft server, not the real one: only what RanCam calls.
package org.bukkit.inventory;

/**
 * Bukkit defines many more flags.
 */
public enum ItemFlag {
    HIDE_ATTRIBUTES
}
