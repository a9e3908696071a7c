package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event about a player.
 */
public abstract class PlayerEvent extends Event
{
	private final Player jugador;
	
	protected PlayerEvent(Player jugador)
	{
		this.jugador = jugador;
	}
	
	public Player getPlayer()
	{
		return jugador;
	}
}
