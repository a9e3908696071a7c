/*
 * Bukkit plugin entry point. On enable it prints a colored console banner, registers the two
 * listeners and the /rangos executor, creates config.yml from defaults when it is absent, checks a
 * remote endpoint for a newer release, and then adds default message keys if the config text lacks
 * them. The colored strings nombre, version and creador are built once at construction and shared
 * with Reload, which reads version directly. registerConfig must run before checarConfig, because
 * registerConfig is what sets rutaConfig.
 */
package zalvira.rangos;

import zalvira.rangos.zalvira.Colores;
import zalvira.rangos.comandos.Reload;
import zalvira.rangos.eventos.Rangos;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin
{
	//Config
	public File configFile = null;
	public String rutaConfig;
	
	//Informacion
	PluginDescriptionFile descripcion = this.getDescription();
	/**
	 * Colored display text, not the raw version, so comparisons must use descripcion.getVersion().
	 */
	public String version = ChatColor.translateAlternateColorCodes('&', "&3[&6&l"+ descripcion.getVersion() + "&3]");
	public String nombre = ChatColor.translateAlternateColorCodes('&', "&7[&3Easy Rangos&7] ");
	/**
	 * getAuthors returns a list, so its string form keeps square brackets; a single author A shows
	 * as [A] inside the colored brackets.
	 */
	public String creador = ChatColor.translateAlternateColorCodes('&', "&6[&3&l"+ descripcion.getAuthors() + "&6]");
	/**
	 * Null until an update check reads a line from the endpoint.
	 */
	public String latestversion;
	
	public void onEnable()
	{
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2========================================="));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2|&b///////////////////////////////////////&2|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2|&b/////&2&lPLUGIN ACTIVADO&b///////////////////&2|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2|&b/////&2&lVERSION &b&L= "+version+"&b/////////////////&2|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2|&b/////&2&lCREADOR &b&l= "+creador+"&b///////////////&2|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2|&b/////&2&lGRACIAS POR USAR MI PLUGIN :)&b/////&2|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2|&b///////////////////////////////////////&2|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&2========================================="));
		registerEventos();
		registerConfig();
		registrarComandos();
		// Runs synchronously during enable, so startup can wait for up to both 1250 ms timeouts.
		checarActualizacion();
		// Needs rutaConfig from registerConfig; if called first, Paths.get would receive null.
		checarConfig();
	}
	
	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4========================================="));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4|&5///////////////////////////////////////&4|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4|&5/////&4&lPLUGIN DESACTIVADO&5////////////////&4|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4|&5/////&4&lVERSION &1&L= "+version+"&5/////////////////&4|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4|&5/////&4&lCREADOR &b&l= "+creador+"&5///////////////&4|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4|&5/////&4&lGRACIAS POR USAR MI PLUGIN :)&5/////&4|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4|&5///////////////////////////////////////&4|"));
		Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.translateAlternateColorCodes('&', "&4========================================="));
	}
	
	public void registrarComandos() 
	{
		// The command must be declared in the plugin description, otherwise getCommand returns
		// null.
		this.getCommand("rangos").setExecutor(new Reload(this));
	}
	
	public void registerEventos()
	{
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new Rangos(this), this);
		pm.registerEvents(new Colores(), this);
	}
	
	public void registerConfig()
	{
		this.configFile = new File(this.getDataFolder(), "config.yml");
		this.rutaConfig = this.configFile.getPath();
		// Defaults are copied only when the file is missing; an existing file is never rewritten
		// here.
		if (!this.configFile.exists())
		{
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
	}
	
	public void checarConfig()
	{
		Path archivo = Paths.get(this.rutaConfig);
		try 
		{
			// Reads the saved file as raw text with the platform default charset, without going
			// through the parsed configuration.
			String texto = new String(Files.readAllBytes(archivo));
			// A plain substring test: any occurrence of Entrada: anywhere in the file skips the
			// whole block. When it is absent, all seven keys are set, overwriting any existing
			// values under those paths.
			if (!texto.contains("Entrada:")) 
			{
				// Flags are stored as the string true, not as booleans.
				this.getConfig().set("Config.Entrada.Ingreso", "true");
				this.getConfig().set("Config.Entrada.mensaje", "&7[&2+&7] &2%player% &eSe conecto");
				this.getConfig().set("Config.Salida.Abandono", "true");
				this.getConfig().set("Config.Salida.mensaje", "&7[&4-&7] &5%player% &cSe a desconectado");
				//Reload
				this.getConfig().set("Config.Reload", "&7[&3Easy Rangos&7] &2Plugin recargado con exito!");
				this.getConfig().set("Config.Permisos", "&7[&3Easy Rangos&7] &4No tienes suficientes permisos para ejecutar este comando!");
				this.getConfig().set("Config.No-existe", "&7[&3Easy Rangos&7] &4Ese comando no existe!");
				saveConfig();
			}
		} catch (IOException e) 
		{
			// Read failures, such as a missing file, are only printed and leave the config
			// unchanged.
			e.printStackTrace();
		}
	}
	
	public String getVersion()
	{
		return this.version;
	}
	
	public String getLatestVersion()
	{
		// Null if the update check failed before reading a line.
		return this.latestversion;
	}
	
	public void checarActualizacion()
	{
		try 
		{
			URLConnection con = new URL("https://api.spigotmc.org/legacy/update.php?resource=101713").openConnection();
			int tiempoEspera = 1250;
			con.setConnectTimeout(tiempoEspera);
			con.setReadTimeout(tiempoEspera);
			// Only the first line of the response is kept as the version.
			this.latestversion =  new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			
			// Responses longer than seven characters are ignored, so 1.2.3 (5 chars) is compared
			// but a long error body is not; a null line throws here and lands in the catch.
			if (this.latestversion.length() <= 7)
			{
				// Compare against the plain version number, not the colored display string
				if (!descripcion.getVersion().equals(latestversion))
				{
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', nombre + "&4Tienes una nueva actualizacion del plugin &7(&e" + latestversion + "&7), &2Para descargarla puedes ingresar desde este link: &3https://www.spigotmc.org/resources/%E2%9C%85-easy-rangos.101713/"));
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure (timeout, unreachable host or empty response) ends here with only a
			// console notice.
			Bukkit.getConsoleSender().sendMessage(nombre + ChatColor.RED + "Error al intentar buscar una actualizacion");
		}
	}
}
