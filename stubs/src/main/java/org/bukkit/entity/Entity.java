// Stand-in for Bukkit's Entity: not the real API. Main only tests whether one is a Player.
package org.bukkit.entity;

public interface Entity {
}
