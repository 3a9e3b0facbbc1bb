// Stand-in for the server's Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altChar, text);
    }
}
