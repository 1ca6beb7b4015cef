package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

// Stand-in for a Minecraft world: it keeps the items dropped in it and prints what happens there.
public class World {
    private final String name;
    private final List<Item> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item dropped = new Item(location, item);
        droppedItems.add(dropped);
        Bukkit.getServer().log("[" + name + "] dropped " + item + " at " + location);
        return dropped;
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX,
                              double offsetY, double offsetZ) {
        Bukkit.getServer().log("[" + name + "] particle " + particle + " x" + count + " at " + x + ", " + y + ", " + z
                + " spread " + offsetX + ", " + offsetY + ", " + offsetZ);
    }

    // The items lying in this world, for the server to pick up
    public List<Item> getDroppedItems() {
        return droppedItems;
    }
}
