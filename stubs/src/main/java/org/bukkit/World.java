// Stand-in for a Bukkit World, written from Main's calls: not the real API.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always 0 64 0 here; a Bukkit world's spawn can be moved.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }
}
