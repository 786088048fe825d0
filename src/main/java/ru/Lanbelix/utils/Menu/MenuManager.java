/*
 * Keeps one open menu per player UUID in a static map shared by all callers; setting a second menu
 * replaces the first, and a lookup for an unknown player returns null.
 */
package ru.Lanbelix.utils.Menu;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MenuManager {
    private static final Map<UUID, Menu> openMenus = new HashMap<>();

    public static void setMenu(UUID playerId, Menu menu) {
        openMenus.put(playerId, menu);
    }

    public static Menu getMenu(UUID playerId) {
        return openMenus.get(playerId);
    }

    public static void removeMenu(UUID playerId) {
        openMenus.remove(playerId);
    }

    public static boolean hasMenu(UUID playerId) {
        return openMenus.containsKey(playerId);
    }
}
