// Stand-in for the server's Bukkit API: something in a world at a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final World world;
    private Location location;

    public Entity(World world, Location location) {
        this.world = world;
        this.location = location.clone();
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public void remove() {
        world.getEntities().remove(this);
    }
}
