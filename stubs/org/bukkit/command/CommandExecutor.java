package org.bukkit.command;

/**
 * Stand-in for Bukkit's command executor.
 */
public interface CommandExecutor
{
	boolean onCommand(CommandSender sender, Command comando, String label, String[] args);
}
