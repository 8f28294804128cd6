// Stand-in for the server console as a sender: not the real API. It prints "[console] text".
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("console", message);
    }
}
