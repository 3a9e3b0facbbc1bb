// Stand-in for the server's Bukkit API: an armor stand with its name tag.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Keeps name-tag, gravity and visibility flags as plain fields, whereas Bukkit's ArmorStand is an
 * interface the server implements.
 */
public class ArmorStand extends Entity {
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;
    private boolean visible = true;

    public ArmorStand(World world, Location location) {
        super(world, location);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean flag) {
        gravity = flag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }
}
