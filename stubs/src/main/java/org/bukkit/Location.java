// Stand-in for the server's Bukkit API: a mutable position.
package org.bukkit;

public class Location implements Cloneable {
    private double x;
    private double y;
    private double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    // Changes this location and returns it
    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location subtract(double dx, double dy, double dz) {
        return add(-dx, -dy, -dz);
    }

    @Override
    public Location clone() {
        return new Location(x, y, z);
    }

    @Override
    public String toString() {
        // Prints only the three coordinates, unlike Bukkit, whose text also names the world, yaw
        // and pitch.
        return String.format("%.2f, %.2f, %.2f", x, y, z);
    }
}
