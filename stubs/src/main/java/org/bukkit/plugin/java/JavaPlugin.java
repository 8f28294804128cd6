// Stand-in for Bukkit's JavaPlugin: not the real API. Its data folder is plugins/<name>/ of the
// server that creates it, and its config.yml is copied from the plugin's jar when absent.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Server server = Bukkit.getServer();
    private final File configFile = new File(server.getPluginFolder(), "config.yml");
    private FileConfiguration config;

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, configFile.toPath());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    public void reloadConfig() {
        config = FileConfiguration.load(configFile);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        // Unlike Bukkit, which saves getConfig() and logs an IOException, this needs the config
        // loaded first and lets the failure propagate.
        config.save(configFile);
    }
}
