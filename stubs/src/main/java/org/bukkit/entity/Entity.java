// Stand-in for Bukkit's Entity: not the real API. Main tests whether one is a Player and reads its name.
package org.bukkit.entity;

public interface Entity {
    String getName();
}
