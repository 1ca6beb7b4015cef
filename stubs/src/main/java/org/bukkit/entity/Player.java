package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

// Stand-in for an online player: what they receive is printed as "[name] text", colours stripped.
public class Player extends Entity implements CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final Inventory inventory = new Inventory("Inventory", 36, InventoryType.PLAYER);
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openInventory;

    public Player(String name, boolean op, Location location) {
        super(location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    // A permission given to the player; an op has every permission
    public boolean hasPermission(String permission) {
        // Ops pass every check here; Bukkit denies ops a permission registered with default false
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().log("[" + name + "] " + ChatColor.stripColor(message));
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /**
     * Swaps the view without closing the old one or firing InventoryCloseEvent, unlike Bukkit, and
     * returns nothing
     */
    public void openInventory(Inventory top) {
        openInventory = new InventoryView(top);
        sendMessage("opened " + top.getName());
    }

    /**
     * No InventoryCloseEvent fires here, unlike Bukkit
     */
    public void closeInventory() {
        if (openInventory != null) {
            sendMessage("closed " + openInventory.getTopInventory().getName());
            openInventory = null;
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound + " volume " + volume + " pitch " + pitch);
    }
}
