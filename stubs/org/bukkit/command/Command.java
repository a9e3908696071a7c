package org.bukkit.command;

/**
 * Stand-in for Bukkit's command: a command declared in plugin.yml.
 */
public class Command
{
	private final String nombre;
	
	public Command(String nombre)
	{
		this.nombre = nombre;
	}
	
	public String getName()
	{
		return nombre;
	}
}
