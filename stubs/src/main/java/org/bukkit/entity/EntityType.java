// Stand-in for the server's Bukkit API: entity types.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND
}
