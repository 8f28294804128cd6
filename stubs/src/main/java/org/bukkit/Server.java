// Stand-in for the Minecraft server with Vault and an economy plugin: not the real server or API.
// It loads one plugin jar, runs its scheduler by ticks and plays the console lines of the README:
// what a player is sent prints as "[NAME] text", a broadcast as "[broadcast] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File dir;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Economy economy = new Economy();
    private Map<String, Object> commands;
    private Map<String, Map<String, Object>> permissions;
    private File pluginFolder;
    private JavaPlugin plugin;

    public Server(File dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
        servicesManager.register(Economy.class, economy);
        Bukkit.server = this;
    }

    /** Loads the plugin jar named first, then plays standard input, a console line at a time. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.console(line);
        }
        server.plugin.onDisable();
    }

    /** Reads plugin.yml from the jar (or classes folder), creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        pluginFolder = new File(dir, "plugins/" + description.get("name"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Plays one console line; what it can't read it says, and a failure is logged. */
    public void console(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].equals("join")) {
                players.put(w[1].toLowerCase(), new Player(w[1], w.length > 2 && w[2].equals("op"), world.getSpawnLocation()));
            } else if (w[0].equals("money")) {
                economy.depositPlayer(w[1], Double.parseDouble(w[2]) - economy.getBalance(w[1]));
            } else if (w[0].equals("wait")) {
                // Ticks run only here, 20 per waited second, while a real server ticks on its own
                // clock.
                for (int tick = 0; tick < 20 * Integer.parseInt(w[1]); tick++) {
                    scheduler.tick();
                }
            } else if (w[0].equals("list")) {
                for (Player p : players.values()) {
                    Location l = p.getLocation();
                    out.println(p.getName() + " " + l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()
                            + " " + p.getGameMode() + " " + p.getHealth() + " " + economy.getBalance(p.getName()));
                }
            } else if (getPlayer(w[0]) == null || w.length < 2) {
                out.println("Unknown line: " + line);
            } else {
                act(getPlayer(w[0]), w[1], Arrays.copyOfRange(w, 2, w.length));
            }
        } catch (RuntimeException ex) {
            logger.log(Level.SEVERE, "Could not play the line: " + line, ex);
        }
    }

    private void act(Player p, String action, String[] args) {
        if (action.startsWith("/") && commands.containsKey(action.substring(1).toLowerCase())) {
            // The Command passed is an empty object and the label is the typed name, while Bukkit
            // passes the registered command.
            plugin.onCommand(p, new Command(), action.substring(1), args);
        } else if (action.equals("move")) {
            p.teleport(new Location(p.getWorld(), Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2])));
        } else if (action.equals("hit")) {
            Player victim = getPlayer(args[0]);
            EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p);
            event.setCancelled(args.length > 1 && args[1].equals("protected"));
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                victim.setHealth(victim.getHealth() - 10);
                if (victim.getHealth() <= 0) {
                    // A death fires PlayerDeathEvent and at once puts the victim back at spawn
                    // with 20 health, while a real player stays dead until respawning.
                    pluginManager.callEvent(new PlayerDeathEvent(victim));
                    victim.teleport(world.getSpawnLocation());
                    victim.setHealth(20);
                }
            }
        } else if (action.equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(p));
            players.remove(p.getName().toLowerCase());
        } else {
            out.println("Unknown action: " + action);
        }
    }

    /** Prints a message for whom it is sent to, with the colour codes taken out. */
    public void print(String to, String message) {
        out.println("[" + to + "] " + message.replaceAll("§.", ""));
    }

    /** Answers from plugin.yml's permission defaults: true, or op for ops. */
    public boolean permits(String permission, boolean op) {
        Object value = permissions.getOrDefault(permission, Map.of()).get("default");
        // A "not op" default grants the permission only to ops here, while Bukkit gives it only to
        // non-ops; a missing default falls to op, as in Bukkit.
        return Boolean.TRUE.equals(value) || op && !Boolean.FALSE.equals(value);
    }

    public File getPluginFolder() {
        return pluginFolder;
    }

    public Player getPlayer(String name) {
        // Only an exact name matches, ignoring case, while Bukkit.getPlayer also accepts the start
        // of an online player's name.
        return players.get(name.toLowerCase());
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public void broadcastMessage(String message) {
        print("broadcast", message);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
