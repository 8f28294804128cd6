/*
 * A Bukkit plugin that runs one player-versus-player duel at a time. A `/x1 <player>` challenge
 * records both names and starts an accept timer. Accepting teleports both players to a configured
 * arena and starts a countdown during which their hits are cancelled. A death makes the other
 * duelist the winner: they get a countdown, are sent back to where they stood when challenged, and
 * the Vault economy can pay them and charge the loser. The command handler, the three event
 * listeners and three repeating scheduler tasks all share this instance's fields; a quit clears
 * them and stops every countdown.
 */
package elnozo;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin is also its own listener, registered in `onEnable`, so the command handler, the event
 * handlers and the scheduled runnables all read and write the same instance fields.
 */
public class Main extends JavaPlugin implements Listener {
    public final Logger logger = Logger.getLogger("Minecraft");
    /**
     * Assigned in `onEnable`, giving static access to the running plugin instance.
     */
    public static Main Plugin;
    /**
     * Loaded once in `onEnable` from the Bukkit services manager and used by both economy helpers
     * below.
     */
    public static Economy econ = null;

    /**
     * Deposits by player name, and only when the provider reports itself enabled. A provider
     * exception is logged and swallowed, so a failed payout does not stop the death handling that
     * called it.
     */
    public void addEconomy(int value, Player p) {
        if (econ.isEnabled()) {
            try {
                econ.depositPlayer(p.getName(), value);
            } catch (Exception ex) {
                Bukkit.getLogger().log(Level.SEVERE, "Error in Vault Economy API!");
            }
        }
    }

    /**
     * Withdraws only when the balance covers the whole amount, so there is never a partial charge.
     * For example, with a balance of 50 and a value of 100, nothing is taken and nothing is
     * reported.
     */
    public void remEconomy(int value, Player p) {
        if (econ.isEnabled()) {
            if (econ.getBalance(p.getName()) >= value) {
                try {
                    econ.withdrawPlayer(p.getName(), value);
                } catch (Exception ex) {
                    Bukkit.getLogger().log(Level.SEVERE, "Error in Vault Economy API!");
                }
            }
        }
    }
    /**
     * `p1` holds the challenger's name and `p2` the challenged player's name, while `locp1` and
     * `locp2` hold where each stood when the challenge was made. Names rather than `Player`
     * objects are kept, so every use looks the player up again with `Bukkit.getPlayer`. `p2` being
     * null is what accept and reject treat as "no pending challenge".
     */
    String p1 = null;
    Location locp1 = null;
    String p2 = null;
    Location locp2 = null;
    /**
     * True from a challenge until timeout, reject, quit or the end of the winner countdown. While
     * it is set, a new challenge is refused with `error3`.
     */
    Boolean emx1 = false;
    /**
     * True only during the no-damage countdown that follows an accept; `DamageEvent` reads it.
     */
    Boolean emespera = false;
    /**
     * Set on accept. While it is true, accept and reject do nothing, and `DeathEvent` only counts
     * deaths while it holds.
     */
    Boolean empvp = false;
    /**
     * Captured when the instance is constructed, and used for the enable banner and for lookup
     * errors during accept and reject.
     */
    ConsoleCommandSender console = Bukkit.getConsoleSender();
    // Id da tarefa agendada de espera
    int taskEspera;

    /**
     * The three counters `tempPvp`, `tempEspera` and `tempAceitar` hold remaining seconds. Their
     * tasks run every 20 ticks, which is one second at the normal tick rate. Each counter is
     * seeded from config in `onEnable`, decremented by its task and refilled from config when it
     * reaches zero or is stopped.
     */
    int tempPvp = 0;
    /**
     * The scheduler ids of the three repeating tasks are kept in fields so each runnable can
     * cancel itself and so `stopCountdowns` can cancel them from outside.
     */
    int taskPvp;

    int tempEspera = 0;
    int taskAceitar;
    int tempAceitar = 0;

    @Override
    public void onDisable() {

    }

    @Override
    public void onEnable() {
        // Assigned before anything else so the static reference is ready once enabling finishes.
        Plugin = this;
        // `saveDefaultConfig` writes the bundled `config.yml` only when no file exists yet;
        // `reloadConfig` then reads whatever is on disk.
        this.saveDefaultConfig();
        this.reloadConfig();
        // The countdown lengths are read once here; later refills read the config again, so an
        // edited and reloaded config affects the next countdown.
        tempPvp = this.getConfig().getInt("pvp");
        tempEspera = this.getConfig().getInt("espera");
        tempAceitar = this.getConfig().getInt("aceitar");
        // `ServicesManager.load` returns the registered provider with the highest priority for the
        // `Economy` interface.
        econ = getServer().getServicesManager().load(Economy.class);

        console.sendMessage("§a§lPlugin Player x Player Enabled!");
        console.sendMessage("§c§lAutor: exampledev");
        // Without this registration none of the `@EventHandler` methods would receive events.
        getServer().getPluginManager().registerEvents(this, this);

    }

    /**
     * Only the attacker is checked. During the countdown either duelist's hits are cancelled,
     * whoever the victim is. Outside it, a duelist's hit is explicitly uncancelled, which
     * overrides earlier cancellations by other plugins at the same priority.
     */
    @EventHandler
    public void DamageEvent(EntityDamageByEntityEvent event) {
        // Only hits whose direct damager is a `Player` are considered. A projectile hit reports
        // the projectile itself as the damager, so it is not affected here.
        Entity damager = event.getDamager();
        if ((damager instanceof Player)) {
            if (emespera) {
                Player player = (Player) damager;
                if (player.getName().equalsIgnoreCase(p1)) {
                    event.setCancelled(true);
                }
                if (player.getName().equalsIgnoreCase(p2)) {
                    event.setCancelled(true);

                }
            } else if (damager.getName().equalsIgnoreCase(p1) || damager.getName().equalsIgnoreCase(p2)) {
                event.setCancelled(false);
            }
        }
    }

    /**
     * Only deaths of p1 or p2 during an accepted duel count, and none while the post-duel countdown
     * runs. The other duelist is announced as the winner, gets the post-duel countdown and
     * receives money, while the loser pays if withdrawals are enabled.
     */
    @EventHandler
    public void DeathEvent(final PlayerDeathEvent event) {
        if (emx1 && empvp && !getServer().getScheduler().isQueued(taskEspera)) {
            // Names are compared case-insensitively. If `p1` died, `p2` is the winner: `%kiler%`
            // is replaced by the winner's name, and `&` becomes `§` so colour codes written in the
            // config take effect.
            if (event.getEntity().getName().equalsIgnoreCase(p1)) {
                if (getConfig().getBoolean("broadcast-winner.ative")) {
                    getServer().broadcastMessage(getConfig().getString("broadcast-winner.message").replace("&", "§").replace("%kiler%", p2));
                }
                // The winner countdown starts first, and the money steps follow inside a `try`, so
                // an economy failure cannot prevent the winner from being returned.
                espera(Bukkit.getPlayer(p2));
                try {
                    if (getConfig().getBoolean("moneyretired.ative")) {
                        // The amount under `moneyretired.eco` is taken from the dead player and
                        // the amount under `moneyadded.eco` is given to the survivor; each step
                        // has its own switch in config.
                        remEconomy(getConfig().getInt("moneyretired.eco"), Bukkit.getPlayer(p1));
                    }
                    if (getConfig().getBoolean("moneyadded.ative")) {
                        addEconomy(getConfig().getInt("moneyadded.eco"), Bukkit.getPlayer(p2));
                    }
                } catch (Exception ex) {
                    Bukkit.getLogger().log(Level.SEVERE, "Error in Vault Economy API!");
                }

            } else if (event.getEntity().getName().equalsIgnoreCase(p2)) {
                if (getConfig().getBoolean("broadcast-winner.ative")) {
                    getServer().broadcastMessage(getConfig().getString("broadcast-winner.message").replace("&", "§").replace("%kiler%", p1));
                }

                // This is the mirror case, with `p2` dead and `p1` the winner; the broadcast,
                // countdown and money steps run in the same order.
                espera(Bukkit.getPlayer(p1));
                try {
                    if (getConfig().getBoolean("moneyretired.ative")) {
                        remEconomy(getConfig().getInt("moneyretired.eco"), Bukkit.getPlayer(p2));
                    }
                    if (getConfig().getBoolean("moneyadded.ative")) {
                        addEconomy(getConfig().getInt("moneyadded.eco"), Bukkit.getPlayer(p1));
                    }
                } catch (Exception ex) {
                    Bukkit.getLogger().log(Level.SEVERE, "Error in Vault Economy API!");
                }
            }
        }

    }

    /**
     * Starts a repeating task after a 20-tick delay, running every 20 ticks. Each run decrements
     * `tempEspera` and messages the winner. At zero the task cancels itself, teleports the winner
     * to their saved location and clears the duel state. For example, with `espera` set to 5, the
     * winner sees 4, 3, 2, 1, 0 over five seconds and is then moved back.
     */
    public void espera(final Player winner) {

        // The task id is stored in a field so the repeating runnable can cancel itself, and so a
        // death or a quit while it runs can find it.
        taskEspera = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
                new Runnable() {
                    @Override
                    public void run() {
                        // The counter is decremented before the message, so the first value shown
                        // is one less than the configured length.
                        tempEspera--;
                        winner.sendMessage(getConfig().getString("msg2").replace("&", "§").replace("%time%", Integer.toString(tempEspera)));
                        if (tempEspera == 0) {
                            getServer().getScheduler().cancelTask(taskEspera);

                            // The winner's name selects which saved location to use; the loser is
                            // not moved here.
                            if (winner.getName().equalsIgnoreCase(p1)) {
                                winner.teleport(locp1);
                            } else if (winner.getName().equalsIgnoreCase(p2)) {
                                winner.teleport(locp2);
                            }
                            // Here and on quit empvp returns to false, so accept and reject work
                            // again once a duel ends.
                            emx1 = false;
                            empvp = false;
                            p1 = null;
                            locp1 = null;
                            p2 = null;
                            locp2 = null;
                            // tempEspera is reset from config so the next duel starts with a full
                            // countdown.
                            tempEspera = getConfig().getInt("espera");
                        }
                    }

                }, 20L, 20L);

    }

    @EventHandler
    public void LogoutEvent(PlayerQuitEvent event) {
        // Quits only matter while a challenge is pending or a duel is running.
        if (emx1) {
            Player player = event.getPlayer();
            // The quitting player is matched by identity against the `Player` objects found for
            // the stored names.
            if (player == Bukkit.getPlayer(p1)) {
                try {
                    Player pl2 = Bukkit.getPlayer(p2);
                    // The remaining duelist is sent to their world's spawn, not to their saved
                    // location. Any exception inside this block ends it at that point with no
                    // message, because the `catch` is empty.
                    pl2.teleport(pl2.getWorld().getSpawnLocation());
                    if (getConfig().getBoolean("broadcast-quit.ative")) {
                        getServer().broadcastMessage(getConfig().getString("broadcast-quit.message").replace("&", "§").replace("%player%", event.getPlayer().getName()));
                    }
                    emx1 = false;
                    p1 = null;
                    p2 = null;
                    // empvp is cleared as well, so the next challenge can be accepted or rejected.
                    empvp = false;
                    // Cancels whichever of the three countdowns is running and clears `emespera`,
                    // so a quit during the no-damage window ends it too.
                    stopCountdowns();
                } catch (Exception e) {
                }
            } else if (player == Bukkit.getPlayer(p2)) {
                try {
                    Player pl1 = Bukkit.getPlayer(p1);
                    pl1.teleport(pl1.getWorld().getSpawnLocation());
                    if (getConfig().getBoolean("broadcast-quit.ative")) {
                        getServer().broadcastMessage(getConfig().getString("broadcast-quit.message").replace("&", "§").replace("%player%", event.getPlayer().getName()));
                    }
                    emx1 = false;
                    p1 = null;
                    p2 = null;
                    empvp = false;
                    stopCountdowns();
                } catch (Exception e) {
                }

            }
        }

    }

    /**
     * Stops every countdown and refills its counter, so none acts on a later duel.
     */
    void stopCountdowns() {
        // Cancelling an id whose task is not scheduled has no effect, so calling this when only
        // some of the tasks exist is harmless.
        getServer().getScheduler().cancelTask(taskEspera);
        getServer().getScheduler().cancelTask(taskPvp);
        getServer().getScheduler().cancelTask(taskAceitar);
        tempPvp = getConfig().getInt("pvp");
        tempEspera = getConfig().getInt("espera");
        tempAceitar = getConfig().getInt("aceitar");
        // Without this reset, duelists' hits would stay cancelled if a quit interrupted the
        // no-damage countdown.
        emespera = false;
    }

    @Override
    public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, final String[] args) {
        // Every branch assumes an in-game sender, so the command does nothing from the console.
        if (!(sender instanceof Player)) {
            return false;
        }
        // From here on, `p` is the sender as an in-game player.
        Player p = (Player) sender;

        // Only the `x1` label is handled; any other label falls through to `return false`.
        if (commandLabel.equalsIgnoreCase("x1")) {
            // With no arguments the help text is shown and `true` is returned.
            if (args.length == 0) {

                p.sendMessage("§6Commands - Player x Player");
                p.sendMessage("§a/x1 - Help of plugin.");
                p.sendMessage("§a/x1 <player> - Invites the player to a battle.");
                p.sendMessage("§a/x1 accept - Accepts the invitation.");
                p.sendMessage("§a/x1 reject - Rejects the invitation.");
                p.sendMessage("§a/x1 setarena - Set the spawn of the arena.");
                return true;

            }
            // Only exactly one argument is handled; two or more reach the final `return false`.
            if (args.length == 1) {
                // `pxp.use` gates every one-argument form; `setarena` additionally needs
                // `pxp.setarena`.
                if (p.hasPermission("pxp.use")) {
                    // The argument is first tried as an online player. The words `setarena`,
                    // `reject` and `accept` are only checked when that lookup finds nobody, so an
                    // online player with that name would be challenged instead.
                    Player t = Bukkit.getPlayer(args[0]);
                    if (t == null) {
                        if (args[0].equalsIgnoreCase("setarena")) {
                            if (p.hasPermission("pxp.setarena")) {
                                // Only block coordinates are stored, so fractions, yaw and pitch
                                // are lost. For example, standing at x 10.7 and z -3.2 saves x 10
                                // and z -4, because `getBlockZ` floors -3.2 to -4.
                                getConfig().set("arena.x", p.getLocation().getBlockX());
                                getConfig().set("arena.y", p.getLocation().getBlockY());
                                getConfig().set("arena.z", p.getLocation().getBlockZ());
                                getConfig().set("arena.world", p.getLocation().getWorld().getName());
                                // Saving and then reloading means the next accept reads the new
                                // arena values.
                                saveConfig();
                                reloadConfig();
                                p.sendMessage("§f§l[§6§lPxP§f§l] " + "§1§lArena seted!§2§l" + " x: " + p.getLocation().getBlockX() + " y: " + p.getLocation().getBlockY() + " z: " + p.getLocation().getBlockZ());

                            } else {
                                p.sendMessage("§f§l[§6§lPxP§f§l] " + ChatColor.DARK_RED + "You do not have permission to use this command!");
                            }

                        } else if (args[0].equalsIgnoreCase("reject")) {
                            // While a duel is accepted, reject silently does nothing and the
                            // method ends at the final `return false`.
                            if (!empvp) {
                                // A null `p2` means no challenge is pending, so `error5` is sent.
                                if (p2 == null) {
                                    p.sendMessage(getConfig().getString("error5").replace("&", "§"));
                                    return true;
                                }
                                try {
                                    // A missing duelist is only reported to the console, and
                                    // execution continues past it.
                                    Player e = Bukkit.getPlayer(p2);
                                    if (e == null) {
                                        console.sendMessage(ChatColor.DARK_GRAY + "§f§l[§6§lPxP§f§l] " + ChatColor.DARK_RED + "Error: Player Challenged Not Found!");

                                    }
                                    Player a = Bukkit.getPlayer(p1);
                                    if (a == null) {
                                        console.sendMessage(ChatColor.DARK_GRAY + "§f§l[§6§lPxP§f§l] " + ChatColor.DARK_RED + "Error: Player Challenged Not Found!");

                                    }

                                    // Only the challenged player may reject. Cancelling
                                    // taskAceitar stops the accept timeout, and tempAceitar is refilled
                                    // for the next challenge.
                                    if (p.getName().equalsIgnoreCase(p2)) {
                                        getServer().getScheduler().cancelTask(taskAceitar);
                                        tempAceitar = getConfig().getInt("aceitar");
                                        if (getConfig().getBoolean("broadcast-rejected.ative")) {
                                            // `%player1%` is filled with the rejecting player and
                                            // `%player2%` with the challenger.
                                            getServer().broadcastMessage(getConfig().getString("broadcast-rejected.message").replace("&", "§").replace("%player1%", p.getName()).replace("%player2%", p1));

                                        }

                                        // Clearing `emx1` and the names lets a new challenge be
                                        // issued. `locp1` and `locp2` stay set until the next
                                        // challenge overwrites them.
                                        emx1 = false;
                                        p1 = null;
                                        p2 = null;

                                        p.sendMessage(getConfig().getString("msg3").replace("&", "§"));

                                    } else {

                                        p.sendMessage(getConfig().getString("error4").replace("&", "§"));
                                    }

                                } catch (Exception ex) {
                                    // Any exception in the reject steps is logged with its message
                                    // and cause, and the command then ends with `false`.
                                    Bukkit.getLogger().severe("###Error Ocurred###");
                                    Bukkit.getLogger().severe("Error: " + ex.getMessage());
                                    Bukkit.getLogger().severe("Cause: " + ex.getCause());
                                    Bukkit.getLogger().severe("###################");
                                }
                            }
                        } else if (args[0].equalsIgnoreCase("accept")) {
                            // Accept follows the same guards as reject: it is ignored once a duel
                            // is running, and `error5` is sent when no challenge is pending.
                            if (!empvp) {
                                if (p2 == null) {
                                    p.sendMessage(getConfig().getString("error5").replace("&", "§"));
                                    return true;
                                }
                                try {
                                    Player e = Bukkit.getPlayer(p2);
                                    if (e == null) {
                                        console.sendMessage(ChatColor.DARK_GRAY + "§f§l[§6§lPxP§f§l] " + ChatColor.DARK_RED + "Error: Player Challenged Not Found!");

                                    }
                                    Player a = Bukkit.getPlayer(p1);
                                    if (a == null) {
                                        console.sendMessage(ChatColor.DARK_GRAY + "§f§l[§6§lPxP§f§l] " + ChatColor.DARK_RED + "Error: Player Challenged Not Found!");

                                    }

                                    // Only the challenged player may accept; anyone else gets
                                    // `error4`.
                                    if (p.getName().equalsIgnoreCase(p2)) {

                                        // `empvp` is set before anything else, so any repeat
                                        // accept or reject is ignored from now on.
                                        empvp = true;
                                        getServer().getScheduler().cancelTask(taskAceitar);

                                        tempAceitar = getConfig().getInt("aceitar");
                                        // Both players go to the same arena point, built from the
                                        // stored integer coordinates and world name.
                                        e.teleport(new Location(Bukkit.getWorld(getConfig().getString("arena.world")), getConfig().getInt("arena.x"), getConfig().getInt("arena.y"), getConfig().getInt("arena.z")));
                                        a.teleport(new Location(Bukkit.getWorld(getConfig().getString("arena.world")), getConfig().getInt("arena.x"), getConfig().getInt("arena.y"), getConfig().getInt("arena.z")));

                                        if (getConfig().getBoolean("broadcast-accepted.ative")) {
                                            getServer().broadcastMessage(getConfig().getString("broadcast-accepted.message").replace("&", "§").replace("%player1%", p.getName()).replace("%player2%", p1));

                                        }
                                        // This opens the no-damage window that the `taskPvp`
                                        // runnable closes when it reaches zero.
                                        emespera = true;
                                        p.sendMessage(getConfig().getString("msg4").replace("&", "§"));
                                        // The runnable uses the locals `a` and `e` found above and
                                        // messages both duelists each second. For example, with
                                        // `pvp` set to 10, they see 9 down to 0, after which hits
                                        // are no longer cancelled and `tempPvp` is refilled.
                                        taskPvp = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

                                            @Override
                                            public void run() {
                                                tempPvp--;
                                                a.sendMessage(getConfig().getString("msg1").replace("&", "§").replace("%time%", Integer.toString(tempPvp)));
                                                e.sendMessage(getConfig().getString("msg1").replace("&", "§").replace("%time%", Integer.toString(tempPvp)));
                                                if (tempPvp == 0) {
                                                    getServer().getScheduler().cancelTask(taskPvp);
                                                    tempPvp = getConfig().getInt("pvp");
                                                    emespera = false;

                                                }
                                            }

                                        }, 20L, 20L);

                                    } else {

                                        p.sendMessage(getConfig().getString("error4").replace("&", "§"));
                                    }

                                } catch (Exception ex) {
                                    // Failures during the accept steps are logged in the same
                                    // format as for reject.
                                    Bukkit.getLogger().severe("###Error Ocurred###");
                                    Bukkit.getLogger().severe("Error: " + ex.getMessage());
                                    Bukkit.getLogger().severe("Cause: " + ex.getCause());
                                    Bukkit.getLogger().severe("###################");
                                }
                            }
                        } else if (!args[0].equalsIgnoreCase("accept") || !args[0].equalsIgnoreCase("reject") || !args[0].equalsIgnoreCase("setarena")) {
                            // A single word that names neither an online player nor a subcommand
                            // gets this error and the help text, and `false` is returned.
                            p.sendMessage("§c§lPlayer or Command not found!");

                            p.sendMessage("§6Commands - Player x Player");
                            p.sendMessage("§a/x1 - Help of plugin.");
                            p.sendMessage("§a/x1 <player> - Invites the player to a battle.");
                            p.sendMessage("§a/x1 accept - Accepts the invitation.");
                            p.sendMessage("§a/x1 reject - Rejects the invitation.");
                            p.sendMessage("§a/x1 setarena - Set the spawn of the arena.");
                            return false;
                        }
                    } else {
                        // A challenge can only be issued while no other challenge or duel exists.
                        if (!emx1) {

                            // The target is looked up again by the same argument that was already
                            // matched above.
                            Player g = Bukkit.getPlayer(args[0]);

                            if (g == null) {
                                sender.sendMessage(getConfig().getString("error1").replace("&", "§"));

                                return true;
                            } else {

                              // Challenging oneself is refused with `error2`, compared
                              // case-insensitively by name.
                              if (g.getName().equalsIgnoreCase(p.getName())) {

                                 sender.sendMessage(getConfig().getString("error2").replace("&", "§"));
                                  return true;
                               }

                                if (getConfig().getBoolean("broadcast-challenged.ative")) {
                                    getServer().broadcastMessage(getConfig().getString("broadcast-challenged.message").replace("&", "§").replace("%player1%", p.getName()).replace("%player2%", g.getName()));

                                }
                                // Both names and current locations are recorded, and both players
                                // are put into survival mode so they can take damage in the duel.
                                p1 = p.getName();
                                locp1 = p.getLocation();
                                p.setGameMode(GameMode.SURVIVAL);
                                p2 = g.getName();
                                locp2 = g.getLocation();
                                g.setGameMode(GameMode.SURVIVAL);
                                // Each line of the `player-challenged` string list is sent to the
                                // target, with `%player%` replaced by the challenger's name.
                                for (String mensagem : getConfig().getStringList("player-challenged")) {
                                    g.sendMessage(mensagem.replace("&", "§").replace("%player%", p.getName()));
                                }
                                emx1 = true;
                                // The accept window counts down silently once per second. For
                                // example, with `aceitar` set to 30 and no reply, after 30 runs it
                                // cancels itself, clears the challenge, broadcasts the timeout if
                                // enabled and refills the counter.
                                taskAceitar = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

                                    @Override
                                    public void run() {
                                        tempAceitar--;

                                        if (tempAceitar == 0) {
                                            getServer().getScheduler().cancelTask(taskAceitar);
                                            emx1 = false;

                                            if (getConfig().getBoolean("broadcast-timeout.ative")) {

                                                Bukkit.broadcastMessage(getConfig().getString("broadcast-timeout.message").replace("&", "§"));
                                            }

                                            p1 = null;
                                            p2 = null;
                                            tempAceitar = getConfig().getInt("aceitar");

                                        }
                                    }

                                }, 20L, 20L);

                            }
                        } else {

                            // Sent when a challenge is already pending or a duel is running.
                            p.sendMessage(getConfig().getString("error3").replace("&", "§"));

                        }
                    }
                } else {
                    // The sender lacks `pxp.use`.
                    p.sendMessage(ChatColor.DARK_GRAY + "[x1] " + ChatColor.DARK_RED + "You do not have permission to use this command!");
                }
            }
        }

        // Paths that did not return earlier, including a successful challenge, accept or setarena,
        // end here with `false`.
        return false;

    }

}
