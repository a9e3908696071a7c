package org.bukkit.command;

/**
 * Stand-in for Bukkit's plug-in command: a declared command and the executor that runs it.
 */
public class PluginCommand extends Command
{
	private CommandExecutor executor;
	
	public PluginCommand(String nombre)
	{
		super(nombre);
	}
	
	public CommandExecutor getExecutor()
	{
		return executor;
	}
	
	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}
}
