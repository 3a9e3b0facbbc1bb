// Stand-in for the server's Bukkit API: particle types.
package org.bukkit;

public enum Particle {
    CLOUD, CRIT, END_ROD, EXPLOSION, FLAME, HAPPY_VILLAGER, HEART, NOTE, PORTAL, SMOKE, SNOWFLAKE
}
