/*
 * Handles the /textoverplayer command and its tab completion. Each setting subcommand checks its
 * single argument and writes it into the plugin's config. It then saves to disk and reloads, so
 * the plugin's cached fields pick up the change before a confirmation is sent. Confirmations are
 * read from the config's messages section, with one placeholder replaced by the typed argument and
 * '&' color codes translated. Tab completion offers subcommand names first, then particle names or
 * true/false for the subcommands that take them.
 */
package com.example;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class FlyingChatCommand implements CommandExecutor, TabCompleter {

    /**
     * Used to reach the shared config and to refresh the plugin's cached values after each write.
     */
    private final RazerFlyingChat plugin;

    public FlyingChatCommand(RazerFlyingChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every path returns true, so Bukkit never adds its own usage message; the usage text here
        // is the only hint shown.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer [reload|max-line-length|max-lines|initial-display-time|additional-time-per-line|particle-type|particle-count|particle-enabled|chat-line-enabled]");
            return true;
        }

        // Subcommand names match in any case, e.g. 'RELOAD' and 'reload' both reach the first
        // case, while args[1] is used as typed.
        switch (args[0].toLowerCase()) {
            case "reload":
                // Nothing is saved first, so this picks up edits made to the config file on disk
                // while the server runs.
                plugin.reloadConfigValues();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.reload")));
                break;

            case "max-line-length":
                // Exactly two words are required, so extra words fall through to the usage reply.
                // Any int passes, including 0 and negatives; the line-splitting code treats values
                // under 1 as no limit.
                if (args.length == 2 && isInteger(args[1])) {
                    int newMaxLineLength = Integer.parseInt(args[1]);
                    // The order set, save, reload matters: reloadConfig rereads the file, so a
                    // value set in memory but not yet saved would be discarded by the reload.
                    plugin.getConfig().set("max-line-length", newMaxLineLength);
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    // The placeholder gets the typed text, not the parsed number, so '+5' is
                    // echoed as '+5' while 5 is stored.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_max_line_length").replace("{length}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer max-line-length [number]");
                }
                break;

            case "max-lines":
                if (args.length == 2 && isInteger(args[1])) {
                    int newMaxLines = Integer.parseInt(args[1]);
                    plugin.getConfig().set("max-lines", newMaxLines);
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_max_lines").replace("{lines}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer max-lines [number]");
                }
                break;

            case "initial-display-time":
                if (args.length == 2 && isInteger(args[1])) {
                    // Stored in seconds; the plugin multiplies the total by 20 to get ticks when
                    // it schedules removal of the lines.
                    int newInitialDisplayTime = Integer.parseInt(args[1]);
                    plugin.getConfig().set("initial-display-time", newInitialDisplayTime);
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_initial_display_time").replace("{time}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer initial-display-time [number]");
                }
                break;

            case "additional-time-per-line":
                if (args.length == 2 && isInteger(args[1])) {
                    // Added once per chat line, e.g. initial 5 and 2 per line keep a 3-line
                    // message for 5 + 2*3 = 11 seconds.
                    int newAdditionalTimePerLine = Integer.parseInt(args[1]);
                    plugin.getConfig().set("additional-time-per-line", newAdditionalTimePerLine);
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_additional_time_per_line").replace("{time}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer additional-time-per-line [number]");
                }
                break;

            case "particle-type":
                // The name is checked in any case but stored uppercased, because the plugin loads
                // it with Particle.valueOf, which needs the exact constant name.
                if (args.length == 2 && isParticle(args[1])) {
                    plugin.getConfig().set("particle-type", args[1].toUpperCase());
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_particle_type").replace("{type}", args[1].toUpperCase())));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer particle-type [type]");
                }
                break;

            case "particle-count":
                if (args.length == 2 && isInteger(args[1])) {
                    // Passed as the count to spawnParticle each time a player chats.
                    int newParticleCount = Integer.parseInt(args[1]);
                    plugin.getConfig().set("particle-count", newParticleCount);
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_particle_count").replace("{count}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer particle-count [number]");
                }
                break;

            case "particle-enabled":
                // isBoolean accepts only true or false in any case, so parseBoolean maps 'TRUE' to
                // true, while the reply echoes the text as typed.
                if (args.length == 2 && isBoolean(args[1])) {
                    plugin.getConfig().set("particle-enabled", Boolean.parseBoolean(args[1]));
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_particle_enabled").replace("{enabled}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer particle-enabled [true/false]");
                }
                break;

            case "chat-line-enabled":
                if (args.length == 2 && isBoolean(args[1])) {
                    // When set to false, new chat no longer spawns or clears floating lines, and
                    // stands already shown stay until their timed removal.
                    plugin.getConfig().set("chat-line-enabled", Boolean.parseBoolean(args[1]));
                    plugin.saveConfig(); // Menyimpan konfigurasi yang diperbarui
                    plugin.reloadConfigValues(); // Memuat ulang konfigurasi
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.set_chat_line_enabled").replace("{enabled}", args[1])));
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /textoverplayer chat-line-enabled [true/false]");
                }
                break;

            default:
                // Unknown names still end in the shared return true, so only this message is
                // shown.
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Usage: /textoverplayer [reload|max-line-length|max-lines|initial-display-time|additional-time-per-line|particle-type|particle-count|particle-enabled|chat-line-enabled]");
                break;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first word is completed by prefix against the lowercased input, e.g. 'max' gives
        // max-line-length and max-lines.
        if (args.length == 1) {
            return Arrays.asList("reload", "max-line-length", "max-lines", "initial-display-time", "additional-time-per-line", "particle-type", "particle-count", "particle-enabled", "chat-line-enabled")
                    .stream()
                    .filter(a -> a.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 2) {
            switch (args[0].toLowerCase()) {
                case "particle-type":
                    // Particle constants are matched against the uppercased input, so 'fl'
                    // suggests every constant starting with FL.
                    return Arrays.stream(Particle.values())
                            .map(Enum::name)
                            .filter(p -> p.startsWith(args[1].toUpperCase()))
                            .collect(Collectors.toList());
                case "particle-enabled":
                case "chat-line-enabled":
                    return Arrays.asList("true", "false")
                            .stream()
                            .filter(p -> p.startsWith(args[1].toLowerCase()))
                            .collect(Collectors.toList());
            }
        }
        // Returning null leaves completion to Bukkit's default, which suggests online player
        // names; numeric arguments and words after the second get this.
        return null;
    }

    /**
     * Accepts whatever Integer.parseInt accepts, so a leading sign passes, while decimals, blank
     * text and values outside int range give false.
     */
    private boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not a constant, which is turned
     * into false here.
     */
    private boolean isParticle(String s) {
        try {
            Particle.valueOf(s.toUpperCase());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private boolean isBoolean(String s) {
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false");
    }
}
