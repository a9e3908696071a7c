package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration: nested sections read with SnakeYAML, addressed by dotted
 * paths, with defaults behind the values.
 */
public class FileConfiguration
{
	private Map<String, Object> valores = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copiarDefaults;
	
	public void setDefaults(InputStream yml)
	{
		defaults = leer(yml);
	}
	
	public void load(File archivo) throws IOException
	{
		try (InputStream yml = new FileInputStream(archivo))
		{
			valores = leer(yml);
		}
	}
	
	/**
	 * Writes the values, and with copyDefaults(true) the defaults that no value hides.
	 */
	public void save(File archivo) throws IOException
	{
		if (copiarDefaults)
		{
			copiar(defaults, "");
		}
		archivo.getParentFile().mkdirs();
		DumperOptions opciones = new DumperOptions();
		opciones.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(archivo.toPath(), new Yaml(opciones).dump(valores));
	}
	
	/**
	 * Bukkit's options object is this configuration itself here.
	 */
	public FileConfiguration options()
	{
		return this;
	}
	
	public FileConfiguration copyDefaults(boolean copiar)
	{
		copiarDefaults = copiar;
		return this;
	}
	
	/**
	 * The value's text, else the default's, else null.
	 */
	public String getString(String ruta)
	{
		Object valor = buscar(valores, ruta);
		if (valor == null)
		{
			valor = buscar(defaults, ruta);
		}
		return valor == null ? null : String.valueOf(valor);
	}
	
	/**
	 * Creates the sections of the path, replacing a plain value that stands in the way.
	 */
	@SuppressWarnings("unchecked")
	public void set(String ruta, Object valor)
	{
		String[] claves = ruta.split("\\.");
		Map<String, Object> seccion = valores;
		for (int i = 0; i < claves.length - 1; i++)
		{
			if (!(seccion.get(claves[i]) instanceof Map))
			{
				seccion.put(claves[i], new LinkedHashMap<String, Object>());
			}
			seccion = (Map<String, Object>) seccion.get(claves[i]);
		}
		seccion.put(claves[claves.length - 1], valor);
	}
	
	private void copiar(Map<?, ?> seccion, String ruta)
	{
		for (Map.Entry<?, ?> entrada : seccion.entrySet())
		{
			String clave = ruta + entrada.getKey();
			if (entrada.getValue() instanceof Map)
			{
				copiar((Map<?, ?>) entrada.getValue(), clave + ".");
			}
			else if (buscar(valores, clave) == null)
			{
				set(clave, entrada.getValue());
			}
		}
	}
	
	private static Object buscar(Object seccion, String ruta)
	{
		for (String clave : ruta.split("\\."))
		{
			seccion = seccion instanceof Map ? ((Map<?, ?>) seccion).get(clave) : null;
		}
		return seccion;
	}
	
	private static Map<String, Object> leer(InputStream yml)
	{
		Map<String, Object> datos = new Yaml().load(yml);
		return datos == null ? new LinkedHashMap<>() : datos;
	}
}
