package org.bukkit.event.inventory;

// Stand-in for Bukkit's InventoryType: the kinds of inventory the code opens.
public enum InventoryType {
    CHEST(27), ANVIL(3), PLAYER(36);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
