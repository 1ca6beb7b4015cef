package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

// Stand-in for something that stands in a world.
public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Returns nothing, while Bukkit's teleport returns a boolean.
     */
    public void teleport(Location to) {
        location = to.clone();
    }
}
