package org.bukkit;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's static access to the running server (no registry serves Bukkit).
 */
public final class Bukkit
{
	private static Server servidor;
	
	public static Server getServer()
	{
		return servidor;
	}
	
	public static void setServer(Server servidor)
	{
		Bukkit.servidor = servidor;
	}
	
	public static CommandSender getConsoleSender()
	{
		return servidor.getConsoleSender();
	}
}
