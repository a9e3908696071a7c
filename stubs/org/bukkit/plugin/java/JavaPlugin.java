/*
 * Unlike Bukkit's JavaPlugin, whose constructor throws unless Bukkit's plug-in class loader loaded
 * the class, this stub can be constructed directly, as Server does by reflection.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's Java plug-in base. Its constructor reads plugin.yml, so that a plug-in's field
 * initialisers can read the description. The config is config.yml in the data folder, with the jar's
 * config.yml as its defaults.
 */
public class JavaPlugin
{
	private final PluginDescriptionFile descripcion = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final Map<String, PluginCommand> comandos = new HashMap<>();
	private FileConfiguration config;
	
	public JavaPlugin()
	{
		for (String nombre : descripcion.getCommands().keySet())
		{
			comandos.put(nombre, new PluginCommand(nombre));
		}
	}
	
	public PluginDescriptionFile getDescription()
	{
		return descripcion;
	}
	
	public Server getServer()
	{
		return Bukkit.getServer();
	}
	
	public File getDataFolder()
	{
		return new File(getServer().getCarpetaPlugins(), descripcion.getName());
	}
	
	public PluginCommand getCommand(String nombre)
	{
		return comandos.get(nombre);
	}
	
	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}
	
	public void reloadConfig()
	{
		File archivo = new File(getDataFolder(), "config.yml");
		config = new FileConfiguration();
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml"))
		{
			config.setDefaults(defaults);
			if (archivo.exists())
			{
				config.load(archivo);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void saveConfig()
	{
		try
		{
			getConfig().save(new File(getDataFolder(), "config.yml"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
}
