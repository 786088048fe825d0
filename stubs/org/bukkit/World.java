// Stand-in for the Bukkit API of a Minecraft server, not the real one: only what RanCam calls.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
