package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

// Stand-in for a block in a world: its type, data value and place.
public class Block {
    private final Material type;
    private final byte data;
    private final Location location;

    public Block(Material type, byte data, Location location) {
        this.type = type;
        this.data = data;
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public byte getData() {
        return data;
    }

    public Location getLocation() {
        return location.clone();
    }
}
