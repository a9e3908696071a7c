package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's chat event. The server shows the line as String.format(format, name, message).
 */
public class AsyncPlayerChatEvent extends PlayerEvent
{
	private final String mensaje;
	private String formato = "<%1$s> %2$s";
	
	public AsyncPlayerChatEvent(Player jugador, String mensaje)
	{
		super(jugador);
		this.mensaje = mensaje;
	}
	
	public String getMessage()
	{
		return mensaje;
	}
	
	public String getFormat()
	{
		return formato;
	}
	
	public void setFormat(String formato)
	{
		this.formato = formato;
	}
}
