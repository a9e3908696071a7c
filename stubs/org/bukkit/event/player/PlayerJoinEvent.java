package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's join event: the joining player and the message broadcast for it.
 */
public class PlayerJoinEvent extends PlayerEvent
{
	private String mensaje;
	
	public PlayerJoinEvent(Player jugador, String mensaje)
	{
		super(jugador);
		this.mensaje = mensaje;
	}
	
	public String getJoinMessage()
	{
		return mensaje;
	}
	
	public void setJoinMessage(String mensaje)
	{
		this.mensaje = mensaje;
	}
}
