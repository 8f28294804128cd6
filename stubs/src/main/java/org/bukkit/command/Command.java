// Stand-in for a command that plugin.yml declares: not the real API. Main calls none of its members.
package org.bukkit.command;

public class Command {
}
