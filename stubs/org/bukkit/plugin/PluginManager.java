package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plugin manager: it finds the @EventHandler methods of a listener and runs the
 * handlers of an event in priority order, and those of one priority by method name. A handler's
 * exception is printed and the next handler still runs, as a server does.
 */
public class PluginManager
{
	private record Manejador(EventPriority prioridad, Listener listener, Method metodo) {}
	
	private final List<Manejador> manejadores = new ArrayList<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method metodo : listener.getClass().getMethods())
		{
			EventHandler anotacion = metodo.getAnnotation(EventHandler.class);
			if (anotacion != null && metodo.getParameterCount() == 1)
			{
				manejadores.add(new Manejador(anotacion.priority(), listener, metodo));
			}
		}
		manejadores.sort(Comparator.comparing(Manejador::prioridad).thenComparing(manejador -> manejador.metodo().getName()));
	}
	
	public void callEvent(Event evento)
	{
		for (Manejador manejador : manejadores)
		{
			if (manejador.metodo().getParameterTypes()[0].isInstance(evento))
			{
				try
				{
					manejador.metodo().invoke(manejador.listener(), evento);
				}
				catch (InvocationTargetException | IllegalAccessException e)
				{
					Bukkit.getServer().getSalida().println("No se pudo pasar " + evento.getClass().getSimpleName() + " a " + manejador.metodo().getName());
					(e.getCause() == null ? e : e.getCause()).printStackTrace(Bukkit.getServer().getSalida());
				}
			}
		}
	}
}
