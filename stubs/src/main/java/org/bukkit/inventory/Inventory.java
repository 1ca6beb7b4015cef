package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

// Stand-in for an inventory: numbered slots under a title.
public class Inventory {
    private final String name;
    private final InventoryType type;
    private final ItemStack[] items;

    public Inventory(String name, int size, InventoryType type) {
        this.name = name;
        this.type = type;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return name;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    // The first empty slot, or -1 when every slot is filled
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    // Puts the item in the first empty slot; a full inventory keeps nothing, and there is no null item to add
    public void addItem(ItemStack item) {
        if (item == null) {
            throw new IllegalArgumentException("no item to add");
        }
        // Bukkit also tops up matching stacks and returns what did not fit.
        int slot = firstEmpty();
        if (slot != -1) {
            items[slot] = item;
        }
    }
}
