/*
 * Sets the chat format and the join and quit messages from the plugin's config. On each chat
 * event, eleven handlers each test one permission node, and the last also tests op status. On a
 * match, a handler builds a complete format from its own config section, Config.Rango1 to
 * Config.Rango10 or Config.Rangoop. That format starts with the player's LuckPerms prefix when the
 * section's prefix key reads "true". The config is fetched from the plugin on every event, so the
 * handlers share no state beyond it. The join and quit handlers replace the server's message only
 * when their flag key reads "true".
 */
package zalvira.rangos.eventos;

import zalvira.rangos.Main;
import zalvira.rangos.zalvira.Colores;

import java.util.Objects;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Each handler builds its text fresh from the event and the config and writes it back into the
 * event. Nothing is remembered between events.
 */
public class Rangos implements Listener{

	
	/**
	 * The plugin whose config every handler reads. It is set once by the constructor and never
	 * reassigned.
	 */
	private Main plugin;
	
	public Rangos (Main plugin){
		this.plugin=plugin;
	}
	
	/**
	 * Every rank handler listens to the same chat event, and each one whose check passes calls
	 * setFormat, replacing what an earlier one wrote. rangoOp runs at a higher priority than the
	 * numbered handlers, so an op or a holder of rangos.rango.op chats in the Rangoop format.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoUno(AsyncPlayerChatEvent event){
		// Fetched per event rather than kept in a field, so whatever config the plugin holds at
		// chat time is the one used.
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		// Without this node the handler returns without touching the event, leaving the format to
		// other handlers or the server default.
		if (jugador.hasPermission("rangos.rango.uno") ){
			LuckPerms lp = LuckPermsProvider.get();
		// Looked up by UUID in LuckPerms' user manager. Only the prefix branch below reads it.
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			
			String path="Config.Rango1.prefix";
		// Only the exact, case-sensitive text "true" selects the prefixed layout; "false", "yes"
		// or any other text falls to the else branch. The key must be present, since equals is
		// called on what getString returns.
		if ((config.getString(path)).equals("true")){	
			// Comes from LuckPerms' cached meta. A user with no prefix gives null, shown as no text.
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango1.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango1.chat")));
		// %player% is replaced in the raw config text before Colores.zalvira runs, so the name goes
		// through the same conversion as the configured text. The nombre key must exist, or
		// replace is called on null and throws.
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango1.nombre").replace("%player%", jugador.getName())));
		// With the prefix on, the order is prefix, rank, name, chat text, message. Example: with
		// R, N and C standing for the converted rango, nombre and chat texts and a prefix of "[A]
		// ", a player typing "50% off" gets the format "[A] " + R + N + C + "50%% off".
		// String.format later prints the doubled percent as a single one.
		event.setFormat(prefix + rango + nombre + chat+ message);
		} else {
			
			// The unprefixed layout puts the chat text before the name (rank, chat, name,
			// message), so the same section reads in a different order when the prefix flag is
			// flipped.
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango1.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango1.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango1.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);			
		}
	}	
}
	
	/**
	 * Same steps as rangoUno, driven by the node rangos.rango.dos and the section Config.Rango2.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoDos(AsyncPlayerChatEvent event){
		
		FileConfiguration config= plugin.getConfig();
		
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.dos") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango2.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");	
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango2.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango2.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango2.nombre").replace("%player%", jugador.getName())));
		// The converted rango, nombre and chat texts enter the format without the '%' escaping
		// given to the message, so String.format reads any '%' in those config values as a
		// specifier. Config values here must not contain a bare '%'.
		event.setFormat(prefix + rango + nombre + chat + message);
			}else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango2.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango2.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango2.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre +message);				
			}
		}	
	}
	/**
	 * Uses the node rangos.rango.tres and Config.Rango3. It shares priority HIGH with the other
	 * numbered handlers, and nothing in this class orders them among themselves, so a player
	 * holding several of these nodes gets the format of whichever runs last.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoTres(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.tres") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango3.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango3.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango3.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango3.nombre").replace("%player%", jugador.getName())));
		// The format holds no %1$s or %2$s slots. When Bukkit formats the line with the display
		// name and the message, both arguments are ignored and the text built here is what shows.
		// A message changed by a later listener only appears if that listener also rewrites the
		// format.
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango3.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango3.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango3.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.cuatro, section Config.Rango4. The keys read are prefix, rango, chat and
	 * nombre, as in every rank handler.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoCuatro(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.cuatro") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango4.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango4.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango4.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango4.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else{
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango4.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango4.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango4.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.cinco, section Config.Rango5.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoCinco(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.cinco") ){
			// The LuckPerms API is taken from LuckPermsProvider on each matching event, so
			// LuckPerms must be loaded by then or the provider call throws.
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango5.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango5.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango5.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango5.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango5.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango5.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango5.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.seis, section Config.Rango6. Because the format has no name slot, nombre
	 * is the only place the player's name enters the line; a nombre without %player% leaves the
	 * name out entirely.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoSeis(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.seis") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango6.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango6.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango6.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango6.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango6.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango6.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango6.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.siete, section Config.Rango7.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoSiete(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.siete") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango7.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango7.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango7.chat")));
		// jugador.getName() is the account name, not the display name, so a nickname set elsewhere
		// does not show through %player%.
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango7.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else{
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango7.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango7.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango7.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre+ message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.ocho, section Config.Rango8.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoOcho(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.ocho") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango8.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango8.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango8.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango8.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango8.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango8.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango8.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.nueve, section Config.Rango9.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoNueve(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.nueve") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango9.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango9.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango9.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango9.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango9.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango9.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango9.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Node rangos.rango.diez, section Config.Rango10, the last of the numbered ranks.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void rangoDiez(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		if (jugador.hasPermission("rangos.rango.diez") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rango10.prefix";
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango10.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango10.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango10.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rango10.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rango10.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rango10.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre + message);				
			}
		}	
	}
	/**
	 * Reads the section Config.Rangoop with the same four keys as the numbered ranks. At HIGHEST
	 * it sees whatever format the HIGH handlers left and overwrites it when its own check passes.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void rangoOp(AsyncPlayerChatEvent event){
		FileConfiguration config= plugin.getConfig();
		Player jugador= event.getPlayer();
		// the message goes into the format string, so '%' must be escaped
		String message=event.getMessage().replace("%", "%%");
		// Ops pass here through isOp alone. Under Bukkit's default, a permission node not declared
		// otherwise is granted to ops, so an op usually passes the numbered rank checks as well;
		// this handler runs after them and sets the last format.
		if (jugador.isOp() || jugador.hasPermission("rangos.rango.op") ){
			LuckPerms lp = LuckPermsProvider.get();
		User user = lp.getUserManager().getUser(jugador.getUniqueId());
			String path="Config.Rangoop.prefix";
			// Ops who pass only through isOp still need Config.Rangoop.prefix present, since the
			// flag is read the same way as for the numbered ranks.
			if ((config.getString(path)).equals("true")){
			String prefix = Objects.toString(user.getCachedData().getMetaData().getPrefix(), "");
			String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rangoop.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rangoop.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rangoop.nombre").replace("%player%", jugador.getName())));
		event.setFormat(prefix + rango + nombre + chat + message);
			} else {
				String rango= Colores.zalvira((plugin.getConfig().getString("Config.Rangoop.rango")));
		String chat= Colores.zalvira((plugin.getConfig().getString("Config.Rangoop.chat")));
		String nombre=Colores.zalvira((plugin.getConfig().getString("Config.Rangoop.nombre").replace("%player%", jugador.getName())));
		event.setFormat(rango + chat + nombre +message);				
			}
		}	
	}
	/**
	 * At HIGHEST this runs after join listeners of lower priority, so its message replaces theirs.
	 * When the flag is not "true", the event's message is left as it was.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void mensajeEntrada(PlayerJoinEvent event){
		Player jugador= event.getPlayer();
		FileConfiguration config= plugin.getConfig();
		String path="Config.Entrada.Ingreso";
			if ((config.getString(path)).equals("true")){
		// %player% is swapped for the player's name before conversion. The Config.Entrada.mensaje
		// key must exist for that replace to run.
		String ingreso=Colores.zalvira((plugin.getConfig().getString("Config.Entrada.mensaje").replace("%player%", jugador.getName())));
		event.setJoinMessage(ingreso);
			}
	}
	
	/**
	 * Mirror of mensajeEntrada for quits, reading Config.Salida.Abandono as the flag and
	 * Config.Salida.mensaje as the text.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void mensajeSalida (PlayerQuitEvent event){
		Player jugador=event.getPlayer();
		FileConfiguration config= plugin.getConfig();
		String path="Config.Salida.Abandono";
			// Any value other than the exact text "true" leaves the quit message untouched,
			// including the server's default.
			if ((config.getString(path)).equals("true")){
		// Like the join text, the name is substituted into the raw config value and then
		// converted, so both go through Colores.zalvira together.
		String salida=Colores.zalvira((plugin.getConfig().getString("Config.Salida.mensaje").replace("%player%", jugador.getName())));
		event.setQuitMessage(salida);
			}
	}
	
	
	
	
}
