package org.bukkit.command;

import java.util.Collection;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's command sender. It holds the op flag and the granted permissions; an op holds
 * every permission, as a server grants ops the nodes that nothing declares. What it is sent is printed
 * as it is, as the console shows it.
 */
public class CommandSender
{
	private final String nombre;
	private final boolean op;
	private final Collection<String> permisos;
	
	public CommandSender(String nombre, boolean op, Collection<String> permisos)
	{
		this.nombre = nombre;
		this.op = op;
		this.permisos = permisos;
	}
	
	public String getName()
	{
		return nombre;
	}
	
	public boolean isOp()
	{
		return op;
	}
	
	public boolean hasPermission(String permiso)
	{
		return op || permisos.contains(permiso);
	}
	
	public void sendMessage(String mensaje)
	{
		Bukkit.getServer().getSalida().println(mensaje);
	}
}
