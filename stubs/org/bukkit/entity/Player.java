package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's player: a sender with a UUID. What a player is sent is printed as [NAME] text.
 */
public class Player extends CommandSender
{
	private final UUID uuid;
	
	public Player(String nombre, UUID uuid, boolean op, Collection<String> permisos)
	{
		super(nombre, op, permisos);
		this.uuid = uuid;
	}
	
	public UUID getUniqueId()
	{
		return uuid;
	}
	
	@Override
	public void sendMessage(String mensaje)
	{
		super.sendMessage("[" + getName() + "] " + mensaje);
	}
}
