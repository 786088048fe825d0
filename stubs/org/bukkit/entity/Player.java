// Stand-in for the Bukkit API of a Minecraft server, not the real one: a player of the console
// server. What the player is shown is printed, colour codes stripped, and kept for the tests.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private Location location;
    private GameMode gameMode;
    private int level;
    private String actionBar;
    private InventoryView openInventory;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final List<String> messages = new ArrayList<>();

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // An operator has every permission; the others have none that a plug-in does not declare
    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        show("", message);
    }

    public List<String> getMessages() {
        return messages;
    }

    private void show(String where, String text) {
        System.out.println("[" + name + where + "] " + ChatColor.stripColor(text));
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always succeeds and fires no PlayerTeleportEvent, while Bukkit can refuse a teleport and
     * lets plug-ins cancel or change it.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(name) == this;
    }

    /**
     * Null until setGameMode is called, whereas a Bukkit player always has a game mode.
     */
    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        if (level < 0) {
            throw new IllegalArgumentException("Experience level must not be negative (" + level + ")");
        }
        this.level = level;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return List.copyOf(effects.values());
    }

    public String getActionBar() {
        return actionBar;
    }

    // Null while no window is open
    public InventoryView getOpenInventory() {
        // Bukkit never gives null here: with no window open it returns the player's own inventory
        // view.
        return openInventory;
    }

    /**
     * No InventoryOpenEvent is fired, so unlike Bukkit no listener can cancel the opening.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = new InventoryView(inventory);
        show(" window", inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getItemMeta().getDisplayName() != null) {
                show(" window", "slot " + slot + ": " + item.getItemMeta().getDisplayName());
            }
        }
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
            openInventory = null;
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            if (position != ChatMessageType.ACTION_BAR) {
                Player.this.sendMessage(text);
            } else if (!text.equals(actionBar)) {
                actionBar = text;
                show(" action bar", text);
            }
        }
    }
}
