/*
 * A missing name, version or main gives the text null here, where Bukkit throws instead.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's plug-in description: what plugin.yml declares.
 */
public class PluginDescriptionFile
{
	private final Map<String, Object> datos;
	
	public PluginDescriptionFile(InputStream pluginYml)
	{
		this.datos = new Yaml().load(pluginYml);
	}
	
	public String getName()
	{
		return String.valueOf(datos.get("name"));
	}
	
	public String getVersion()
	{
		return String.valueOf(datos.get("version"));
	}
	
	public String getMain()
	{
		return String.valueOf(datos.get("main"));
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getAuthors()
	{
		return (List<String>) datos.getOrDefault("authors", List.of());
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands()
	{
		return (Map<String, Object>) datos.getOrDefault("commands", Map.of());
	}
}
