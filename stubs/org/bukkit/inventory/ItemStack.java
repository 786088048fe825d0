// Stand-in for the Bukkit API of a Minecraft server, not the real one: only what RanCam calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    // Nothing reads the amount, so it is not kept
    public ItemStack(Material type, int amount) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    // A copy, as on a real server: changes count once it is set back
    public ItemMeta getItemMeta() {
        // Never null here; Bukkit gives null for air.
        return meta == null ? new ItemMeta() : new ItemMeta(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = new ItemMeta(itemMeta);
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }
}
