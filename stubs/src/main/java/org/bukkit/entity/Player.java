// Stand-in for the server's Bukkit API: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Player extends Entity {
    private final String name;
    private boolean online = true;

    public Player(String name, World world, Location location) {
        super(world, location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Bukkit's Player has no such setter.
     */
    public void setOnline(boolean flag) {
        online = flag;
    }
}
