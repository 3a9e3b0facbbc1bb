/*
 * Shows each chat message as floating name tags above the speaker, using invisible armor stands
 * without gravity, and can also spawn particles at the speaker. Settings are copied from the
 * config into fields at startup and on each reload. Chat events usually arrive off the main
 * thread, so every world change is scheduled onto it. Stands are spawned one per line, a timer
 * teleports them to follow the player, and a delayed task removes them and empties their shared
 * list, which ends the timer. A player's newer message first queues removal of the stands tracked
 * for the previous one.
 */
package com.example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class RazerFlyingChat extends JavaPlugin implements Listener {

    /**
     * Cached config values, read by chat handling and rewritten whenever the command reloads the
     * config.
     */
    private int maxLineLength;
    private int maxLines;
    private Particle particleType;
    private int particleCount;
    private boolean particleEnabled;
    private boolean chatLineEnabled;
    /**
     * Seconds, turned into ticks only when the removal is scheduled.
     */
    private int initialDisplayTime;
    private int additionalTimePerLine;
    /**
     * Blocks added above the player's position for the whole stack; 0.0 when the key is absent.
     */
    private double heightOffset;

    @Override
    public void onEnable() {
        saveDefaultConfig(); // Save default config if it doesn't exist
        loadConfigValues();
        getServer().getPluginManager().registerEvents(this, this);

        // Register command executor and tab completer
        getCommand("textoverplayer").setExecutor(new FlyingChatCommand(this));
    }

    @Override
    public void onDisable() {
        // The queued removals are cancelled with the plugin, so the stands still shown go now
        for (List<ArmorStand> armorStands : playerChatLines.values()) {
            for (ArmorStand stand : armorStands) {
                stand.remove();
            }
        }
    }

    private void loadConfigValues() {
        FileConfiguration config = getConfig();
        maxLineLength = config.getInt("max-line-length");
        maxLines = config.getInt("max-lines");
        // valueOf needs the exact uppercase constant name, which is why the command stores
        // particle types uppercased.
        particleType = Particle.valueOf(config.getString("particle-type"));
        particleCount = config.getInt("particle-count");
        particleEnabled = config.getBoolean("particle-enabled");
        chatLineEnabled = config.getBoolean("chat-line-enabled");
        initialDisplayTime = config.getInt("initial-display-time");
        additionalTimePerLine = config.getInt("additional-time-per-line");
        heightOffset = config.getDouble("height-offset", 0.0);
    }

    public void reloadConfigValues() {
        // Rereading the file first means values set in memory but never saved are lost here.
        reloadConfig();
        loadConfigValues();
    }

    // Chat events of different players run on their own threads at once
    private Map<Player, List<ArmorStand>> playerChatLines = new ConcurrentHashMap<>();

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();

        // A new message replaces the current stack: the old stands are queued for removal before
        // the new ones are queued for spawning.
        if (chatLineEnabled) {
            removeExistingChatLines(player);
            displayChatMessage(player, message);
        }

        if (particleEnabled) {
            displayParticles(player);
        }
    }

    private void removeExistingChatLines(Player player) {
        List<ArmorStand> armorStands = playerChatLines.get(player);
        if (armorStands != null) {
            for (ArmorStand stand : armorStands) {
                // Entities are removed on the main thread, so each removal is scheduled here
                // instead of done on the chat thread.
                Bukkit.getScheduler().runTask(this, new Runnable() {
                    @Override
                    public void run() {
                        stand.remove();
                    }
                });
            }
            // The entry is dropped at once, before the queued removals run, so the old list is no
            // longer tracked.
            playerChatLines.remove(player);
        }
    }

    private void displayChatMessage(Player player, String message) {
        List<String> lines = splitMessageToLines(message);
        // The top line sits 0.3 blocks per line above heightOffset, e.g. 3 lines with offset 2.0
        // place stands at 2.9, 2.6 and 2.3 above the player.
        Location loc = player.getLocation().add(0, heightOffset + 0.3 * lines.size(), 0); // Add heightOffset to initial position
        List<ArmorStand> armorStands = new ArrayList<>();

        for (String line : lines) {
            // subtract changes loc in place, so each task gets its own clone taken before the next
            // step down.
            final Location lineLoc = loc.clone();
            new BukkitRunnable() {
                @Override
                public void run() {
                    ArmorStand stand = (ArmorStand) player.getWorld().spawnEntity(lineLoc, EntityType.ARMOR_STAND);
                    stand.setCustomName(ChatColor.translateAlternateColorCodes('&', translateHexColorCodes(line)));
                    stand.setCustomNameVisible(true);
                    stand.setGravity(false);
                    stand.setVisible(false);
                    // Stands join the list only as their spawn tasks run, so it starts empty and
                    // fills in line order.
                    armorStands.add(stand);
                }
            }.runTask(this);
            loc = loc.subtract(0, 0.3, 0); // Adjust vertical position for each line
        }

        // The same list object is shared by the map, the follow timer and the removal task.
        playerChatLines.put(player, armorStands);

        // Update position of armor stands to follow the player
        followPlayer(player, armorStands);

        // Remove armor stands after a delay based on the number of lines
        removeArmorStandsAfterDelay(armorStands, initialDisplayTime + (additionalTimePerLine * lines.size()));
    }

    private void displayParticles(Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                player.getWorld().spawnParticle(particleType, player.getLocation(), particleCount);
            }
        }.runTask(this);
    }

    /**
     * Cuts the message into chunks of maxLineLength characters; an empty message yields one empty
     * line. For example, with length 10, 25 chars gives 10/10/5; with maxLines 2 the second chunk
     * becomes 7 chars plus "...". A maxLineLength or maxLines under 1 sets no limit.
     */
    private List<String> splitMessageToLines(String message) {
        List<String> lines = new ArrayList<>();
        while (maxLineLength > 0 && message.length() > maxLineLength) {
            lines.add(message.substring(0, maxLineLength));
            message = message.substring(maxLineLength);
        }
        lines.add(message);

        if (maxLines > 0 && lines.size() > maxLines) {
            lines = lines.subList(0, maxLines);
            String lastLine = lines.get(maxLines - 1);
            // With maxLineLength 3 or less, the cut length is 0 and the last line becomes just
            // '...'.
            lastLine = lastLine.substring(0, Math.max(0, maxLineLength - 3)) + "...";
            lines.set(maxLines - 1, lastLine);
        }

        return lines;
    }

    // Turns "&#rrggbb" into the "§x§r§r§g§g§b§b" hex color format
    private String translateHexColorCodes(String message) {
        // Only six full hex digits after &# match; shorter codes are left for the legacy '&'
        // translation.
        Matcher matcher = Pattern.compile("&#([a-fA-F0-9]{6})").matcher(message);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            StringBuilder replacement = new StringBuilder("§x");
            for (char c : matcher.group(1).toCharArray()) {
                replacement.append('§').append(c);
            }
            // The replacement holds only section signs and hex digits, so appendReplacement's '$'
            // group references never apply.
            matcher.appendReplacement(buffer, replacement.toString());
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private void followPlayer(Player player, List<ArmorStand> armorStands) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Going offline stops only the following; the stands stay until the delayed
                // removal.
                if (!player.isOnline() || armorStands.isEmpty()) {
                    this.cancel();
                    return;
                }

                // The stack is rebuilt from the current list size every run, with the same 0.3
                // spacing as when spawned.
                Location loc = player.getLocation().add(0, heightOffset + 0.3 * armorStands.size(), 0); // Add heightOffset to each teleportation
                for (ArmorStand stand : armorStands) {
                    stand.teleport(loc);
                    loc = loc.subtract(0, 0.3, 0); // Adjust vertical position for each line
                }
            }
        }.runTaskTimer(this, 0, 0); // Update position every tick
    }

    /**
     * Seconds become ticks at 20 per second, e.g. 11 seconds is scheduled 220 ticks later.
     */
    private void removeArmorStandsAfterDelay(List<ArmorStand> armorStands, int delayInSeconds) {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (ArmorStand stand : armorStands) {
                    stand.remove();
                }
                // An empty list stops the follow task
                armorStands.clear();
            }
        }.runTaskLater(this, delayInSeconds * 20L);
    }
}
