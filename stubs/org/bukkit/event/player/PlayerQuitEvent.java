package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's quit event: the leaving player and the message broadcast for it.
 */
public class PlayerQuitEvent extends PlayerEvent
{
	private String mensaje;
	
	public PlayerQuitEvent(Player jugador, String mensaje)
	{
		super(jugador);
		this.mensaje = mensaje;
	}
	
	public String getQuitMessage()
	{
		return mensaje;
	}
	
	public void setQuitMessage(String mensaje)
	{
		this.mensaje = mensaje;
	}
}
