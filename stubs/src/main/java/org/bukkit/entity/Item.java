package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

// Stand-in for a dropped item lying in a world.
public class Item extends Entity {
    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(location);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    // The stand-in server lets every dropped item be picked up at once, so there is no delay to set
    public void setPickupDelay(int ticks) {
    }
}
