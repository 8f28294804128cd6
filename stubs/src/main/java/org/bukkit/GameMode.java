// Stand-in for Bukkit's GameMode: not the real API. Players of the stand-in server join in CREATIVE.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
