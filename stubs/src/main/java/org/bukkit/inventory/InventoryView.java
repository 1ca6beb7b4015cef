package org.bukkit.inventory;

// Stand-in for an open inventory window: the opened inventory on top, the player's own below.
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    // The slot number inside its own inventory of a slot counted over the whole window;
    // below the top inventory come the player's three rows, then the hotbar (slots 0 to 8)
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int slot = rawSlot - top.getSize();
        return slot >= 27 ? slot - 27 : slot + 9;
    }
}
