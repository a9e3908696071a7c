package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server and the LuckPerms plug-in, which no registry serves. It does the
 * host's part and no more: it creates the plug-in from plugin.yml's main class, registers a LuckPerms
 * stand-in that answers the players' prefixes, enables the plug-in and runs console lines:
 * join NAME [op] [PERMISSION ...], prefix NAME TEXT, chat NAME TEXT (a command when TEXT starts with
 * /), quit NAME, stop, or a console command. Everything it shows goes to one output.
 */
public class Server
{
	private final File carpetaPlugins;
	private final PrintStream salida;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender consola = new CommandSender("CONSOLE", true, List.of());
	private final Map<String, Player> jugadores = new HashMap<>();
	private final Map<UUID, String> prefijos = new HashMap<>();
	private JavaPlugin plugin;
	
	public Server(File carpetaPlugins, PrintStream salida)
	{
		this.carpetaPlugins = carpetaPlugins;
		this.salida = salida;
		Bukkit.setServer(this);
	}
	
	public static void main(String[] args) throws Exception
	{
		Server servidor = new Server(new File("plugins"), System.out);
		servidor.arrancar();
		BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
		String linea;
		while ((linea = entrada.readLine()) != null && servidor.ejecutar(linea))
		{
		}
		if (linea == null)
		{
			servidor.ejecutar("stop");
		}
	}
	
	public void arrancar() throws ReflectiveOperationException
	{
		Method registrar = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
		registrar.setAccessible(true);
		registrar.invoke(null, luckPerms(LuckPerms.class, null));
		String main = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}
	
	/**
	 * Runs one console line; false once stop has disabled the plug-in.
	 */
	public boolean ejecutar(String linea)
	{
		String[] partes = linea.split(" ", 3);
		switch (partes[0])
		{
			case "join" ->
			{
				String[] palabras = linea.split(" +");
				boolean op = palabras.length > 2 && palabras[2].equals("op");
				Player jugador = new Player(palabras[1], uuid(palabras[1]), op, Arrays.asList(palabras).subList(op ? 3 : 2, palabras.length));
				jugadores.put(palabras[1], jugador);
				PlayerJoinEvent evento = new PlayerJoinEvent(jugador, ChatColor.translateAlternateColorCodes('&', "&e" + palabras[1] + " joined the game"));
				pluginManager.callEvent(evento);
				anunciar(evento.getJoinMessage());
			}
			case "prefix" -> prefijos.put(uuid(partes[1]), partes[2]);
			case "chat" ->
			{
				Player jugador = jugadores.get(partes[1]);
				if (partes[2].startsWith("/"))
				{
					comando(jugador, partes[2].substring(1));
				}
				else
				{
					AsyncPlayerChatEvent evento = new AsyncPlayerChatEvent(jugador, partes[2]);
					pluginManager.callEvent(evento);
					anunciar(String.format(evento.getFormat(), jugador.getName(), evento.getMessage()));
				}
			}
			case "quit" ->
			{
				PlayerQuitEvent evento = new PlayerQuitEvent(jugadores.remove(partes[1]), ChatColor.translateAlternateColorCodes('&', "&e" + partes[1] + " left the game"));
				pluginManager.callEvent(evento);
				anunciar(evento.getQuitMessage());
			}
			case "stop" ->
			{
				plugin.onDisable();
				return false;
			}
			default -> comando(consola, linea);
		}
		return true;
	}
	
	private void comando(CommandSender remitente, String linea)
	{
		String[] palabras = linea.split(" +");
		PluginCommand comando = plugin.getCommand(palabras[0]);
		if (comando == null)
		{
			remitente.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		comando.getExecutor().onCommand(remitente, comando, palabras[0], Arrays.copyOfRange(palabras, 1, palabras.length));
	}
	
	private void anunciar(String mensaje)
	{
		if (mensaje != null)
		{
			salida.println(mensaje);
		}
	}
	
	/**
	 * An offline server's UUID for a name, so that a prefix can be set before the player joins.
	 */
	private static UUID uuid(String nombre)
	{
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + nombre).getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * The LuckPerms stand-in answers only what the plug-in calls:
	 * getUserManager().getUser(uuid).getCachedData().getMetaData().getPrefix().
	 */
	private Object luckPerms(Class<?> tipo, UUID usuario)
	{
		return Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] {tipo}, (proxy, metodo, args) -> switch (metodo.getName())
		{
			case "getUserManager" -> luckPerms(UserManager.class, null);
			case "getUser" -> luckPerms(User.class, (UUID) args[0]);
			case "getCachedData" -> luckPerms(CachedDataManager.class, usuario);
			case "getMetaData" -> luckPerms(CachedMetaData.class, usuario);
			case "getPrefix" -> prefijos.get(usuario);
			default -> throw new UnsupportedOperationException(metodo.getName());
		});
	}
	
	public CommandSender getConsoleSender()
	{
		return consola;
	}
	
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	
	public File getCarpetaPlugins()
	{
		return carpetaPlugins;
	}
	
	public PrintStream getSalida()
	{
		return salida;
	}
}
