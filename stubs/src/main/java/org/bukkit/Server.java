// Stand-in for the server's Bukkit API: one world with one player online.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Player player = new Player("Steve", world, new Location(0, 64, 0));

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    public List<Player> getOnlinePlayers() {
        return player.isOnline() ? List.of(player) : List.of();
    }

    /**
     * Takes no name and returns the one player even when offline, unlike Bukkit's lookup by name.
     */
    public Player getPlayer() {
        return player;
    }
}
