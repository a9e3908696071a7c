/*
 * Static helper translating '&' color codes; the class declares no event handlers.
 */
package zalvira.rangos.zalvira;

import org.bukkit.ChatColor;
import org.bukkit.event.Listener;

public class Colores implements Listener
{
	public static String zalvira(String message)
	{
		return ChatColor.translateAlternateColorCodes('&', message);
	}
}
