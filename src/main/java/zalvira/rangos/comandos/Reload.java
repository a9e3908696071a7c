/*
 * Executes /rangos. The first argument selects version, reload or help/ayuda, any other argument
 * gets a usage hint, and no argument sends the Config.No-existe message. Player and non-player
 * senders run identical copies of this logic, so a change must be made in both branches. Every
 * path returns true, so Bukkit never prints the command's usage text.
 */
package zalvira.rangos.comandos;

import zalvira.rangos.Main;
import zalvira.rangos.zalvira.Colores;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reload implements CommandExecutor
{
	/**
	 * Used to read the colored version string and the live configuration.
	 */
	private Main plugin;
	
	public Reload(Main plugin)
	{
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender jugador, Command comando, String label, String[] args)
	{
		if (jugador instanceof Player)
		{
			if (args.length > 0)
			{
				if (args[0].equalsIgnoreCase("version"))
				{
					// Sends the colored display version, brackets included.
					jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &2La version del plugin es: &3" + this.plugin.version));
					return true;
				}
				else if (args[0].equalsIgnoreCase("reload"))
				{
					// Operators pass even without the rangos.reload permission node.
					if (jugador.isOp() || jugador.hasPermission("rangos.reload"))
					{
						// Reloaded before reading Config.Reload, so the confirmation text comes
						// from the freshly read file.
						this.plugin.reloadConfig();
						jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.Reload")));
						return true;
					}
					jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.Permisos")));
					return true;
				}
				else if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("ayuda"))
				{
					// Help requires operator status only; holding rangos.reload is not enough and
					// gets the Permisos message.
					if (jugador.isOp())
					{
						jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &e/rangos reload &7= &3Recarga el plugin"));
						jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &e/rangos version &7= &3Revisa la version del plugin"));
						return true;
					}
					jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.Permisos")));
					return true;
				}
				else
				{
					// Fixed text, not taken from the configuration.
					jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &4Usa /rangos version para ver la version del plugin"));
					return true;
				}
			}
			// Reached only with zero arguments.
			jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.No-existe")));
			return true;
		}
		// Non-player senders, such as the server console, reach this copy.
		if (args.length > 0)
		{
			if (args[0].equalsIgnoreCase("version"))
			{
				jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &2La version del plugin es: &3" + this.plugin.version));
				return true;
			}
			else if (args[0].equalsIgnoreCase("reload"))
			{
				if (jugador.isOp() || jugador.hasPermission("rangos.reload"))
				{
					this.plugin.reloadConfig();
					jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.Reload")));
					return true;
				}
				jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.Permisos")));
				return true;
			}
			else if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("ayuda"))
			{
				if (jugador.isOp())
				{
					jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &e/rangos reload &7= &3Recarga el plugin"));
					jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &e/rangos version &7= &3Revisa la version del plugin"));
					return true;
				}
				jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.Permisos")));
				return true;
			}
			else
			{
				jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] &4Usa /rangos version para ver la version del plugin"));
				return true;
			}
		}
		// Zero arguments from a non-player.
		jugador.sendMessage(Colores.zalvira(this.plugin.getConfig().getString("Config.No-existe")));
		return true;
	}
}
