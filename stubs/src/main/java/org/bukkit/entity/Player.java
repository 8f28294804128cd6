// Stand-in for a Bukkit Player, written from Main's calls and the stand-in server's: not the real API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
    private final String name;
    private final boolean op;
    private Location location;
    private GameMode gameMode = GameMode.CREATIVE;
    private int health = 20;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print(name, message);
    }

    public boolean hasPermission(String permission) {
        return Bukkit.getServer().permits(permission, op);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public int getHealth() {
        return health;
    }

    /**
     * Any int is stored here, while Bukkit's setHealth throws for values below 0 or above the
     * maximum health.
     */
    public void setHealth(int health) {
        this.health = health;
    }
}
