package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of an open inventory,
// holding the cursor item (or nothing).
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Player whoClicked;
    private final int rawSlot;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, Player whoClicked, int rawSlot, ItemStack cursor) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.cursor = cursor;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /**
     * Reads only the top inventory; Bukkit maps raw slots past the top to the player's inventory
     */
    public ItemStack getCurrentItem() {
        return view.getTopInventory().getItem(rawSlot);
    }

    public ItemStack getCursor() {
        return cursor;
    }
}
