// Stand-in for Bukkit's ChatColor, with the colours Main uses: not the real API.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), DARK_GRAY('8');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
