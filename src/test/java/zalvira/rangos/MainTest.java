package zalvira.rangos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in through the stand-in server, in a temporary plugins folder, and drives it as
 * the console does.
 */
class MainTest
{
	/**
	 * Body returned for every https request; null makes getInputStream throw an IOException. It is
	 * static because the handler factory below can read only static state.
	 */
	static String respuesta;
	
	/**
	 * The JDK accepts a URL stream handler factory once per JVM and throws an Error on a second
	 * call, so the factory is installed in a static initializer. Returning null for other
	 * protocols keeps the JDK's own handlers for them.
	 */
	static
	{
		// The update address is answered here, in-process: no test reaches the network.
		URL.setURLStreamHandlerFactory(protocolo -> !protocolo.equals("https") ? null : new URLStreamHandler()
		{
			@Override
			protected URLConnection openConnection(URL url)
			{
				return new HttpURLConnection(url)
				{
					@Override
					public InputStream getInputStream() throws IOException
					{
						// A null respuesta stands for an unreachable server; the actualizacion
						// test expects the error message in that case.
						if (respuesta == null)
						{
							throw new IOException("sin respuesta");
						}
						return new ByteArrayInputStream(respuesta.getBytes(StandardCharsets.UTF_8));
					}
					
					// Nothing is opened, because the response is built in memory by
					// getInputStream.
					@Override
					public void connect()
					{
					}
					
					@Override
					public void disconnect()
					{
					}
					
					@Override
					public boolean usingProxy()
					{
						return false;
					}
				};
			}
		});
	}
	
	@TempDir
	File carpeta;
	ByteArrayOutputStream salida = new ByteArrayOutputStream();
	Server servidor;
	
	@BeforeEach
	void mismaVersion()
	{
		// 1.0 is the version shown in the banner assertions, so no update notice appears by
		// default; actualizacion checks exactly this.
		respuesta = "1.0";
	}
	
	/** Starts the server and returns what it printed. */
	String arrancar() throws Exception
	{
		// A second call in the same test reuses carpeta, so the config written by the first start
		// is still there. The Server constructor registers the new server with Bukkit, so every
		// stub reaches the latest one.
		servidor = new Server(carpeta, new PrintStream(salida, true, StandardCharsets.UTF_8));
		servidor.arrancar();
		return consola();
	}
	
	/** Runs console lines and returns what they printed. */
	String consola(String... lineas)
	{
		for (String linea : lineas)
		{
			servidor.ejecutar(linea);
		}
		String texto = salida.toString(StandardCharsets.UTF_8);
		// Clearing the buffer makes each call return only what was printed since the previous
		// call.
		salida.reset();
		return texto;
	}
	
	Path config()
	{
		return carpeta.toPath().resolve("Rangos/config.yml");
	}
	
	void editar(String texto, String nuevo) throws IOException
	{
		// texto is a regular expression and nuevo a replacement string, so characters such as . or
		// $ would take their regex meaning; only the first match changes.
		Files.writeString(config(), Files.readString(config()).replaceFirst(texto, nuevo));
	}
	
	@Test
	void habilitarMuestraElBannerYCreaLaConfig() throws Exception
	{
		String texto = arrancar();
		assertTrue(texto.contains("PLUGIN ACTIVADO"));
		assertTrue(texto.contains("VERSION §b§l= §3[§6§l1.0§3]"));
		assertTrue(texto.contains("CREADOR §b§l= §6[§3§l[Zalvira]§6]"));
		String yml = Files.readString(config());
		assertTrue(yml.contains("Rangoop:") && yml.contains("Ingreso: 'true'") && yml.contains("Abandono: 'true'") && yml.contains("No-existe:"));
	}
	
	@Test
	void unaConfigConEntradaSeQuedaComoEsta() throws Exception
	{
		arrancar();
		editar("Se conecto", "Hola");
		String antes = Files.readString(config());
		// Restarting over an existing config must leave the file byte for byte as the test edited
		// it.
		arrancar();
		assertEquals(antes, Files.readString(config()));
		assertEquals("§7[§2+§7] §2Ana §eHola\n", consola("join Ana"));
	}
	
	@Test
	void actualizacion() throws Exception
	{
		String aviso = "Tienes una nueva actualizacion del plugin §7(§e1.0.1§7)";
		String error = "Error al intentar buscar una actualizacion";
		String texto = arrancar();
		assertFalse(texto.contains("actualizacion"));
		respuesta = "1.0.1";
		assertTrue(arrancar().contains(aviso));
		// A pre-release suffix on a newer number gives no notice, while a missing or empty body
		// gives the error message.
		respuesta = "1.0.1-beta";
		assertFalse(arrancar().contains("actualizacion"));
		respuesta = null;
		assertTrue(arrancar().contains(error));
		respuesta = "";
		assertTrue(arrancar().contains(error));
	}
	
	@Test
	void deshabilitarMuestraElCierre() throws Exception
	{
		arrancar();
		assertTrue(consola("stop").contains("PLUGIN DESACTIVADO"));
	}
	
	@Test
	void versionParaJugadorYConsola() throws Exception
	{
		arrancar();
		consola("join Ana");
		String version = "§7[§3Easy Rangos§7] §2La version del plugin es: §3§3[§6§l1.0§3]\n";
		assertEquals(version, consola("rangos version"));
		assertEquals("[Ana] " + version, consola("chat Ana /rangos version"));
	}
	
	@Test
	void reloadConOpOPermisoYNadieMas() throws Exception
	{
		arrancar();
		// In a join line, the third word op makes the player an op and any further words are
		// permissions: Ana is op, Bob holds rangos.reload and Eva holds nothing.
		consola("join Ana op", "join Bob rangos.reload", "join Eva");
		// Each edit replaces the previous one's text, so each reply proves that reload reread the
		// file.
		editar("Plugin recargado con exito!", "Recargado por Ana");
		assertEquals("[Ana] §7[§3Easy Rangos§7] §2Recargado por Ana\n", consola("chat Ana /rangos reload"));
		editar("por Ana", "por Bob");
		assertEquals("[Bob] §7[§3Easy Rangos§7] §2Recargado por Bob\n", consola("chat Bob /rangos reload"));
		editar("por Bob", "por la consola");
		assertEquals("§7[§3Easy Rangos§7] §2Recargado por la consola\n", consola("rangos reload"));
		assertEquals("[Eva] §7[§3Easy Rangos§7] §4No tienes suficientes permisos para ejecutar este comando!\n", consola("chat Eva /rangos reload"));
	}
	
	@Test
	void ayudaSoloParaOps() throws Exception
	{
		arrancar();
		consola("join Ana op", "join Bob rangos.reload");
		String ayuda = consola("chat Ana /rangos help");
		assertEquals("[Ana] §7[§3Easy Rangos§7] §e/rangos reload §7= §3Recarga el plugin\n"
			+ "[Ana] §7[§3Easy Rangos§7] §e/rangos version §7= §3Revisa la version del plugin\n", ayuda);
		assertEquals(ayuda, consola("chat Ana /rangos ayuda"));
		// The console receives the same lines without the [Ana] tag that the Player stub adds.
		assertEquals(ayuda.replace("[Ana] ", ""), consola("rangos help"));
		assertEquals("[Bob] §7[§3Easy Rangos§7] §4No tienes suficientes permisos para ejecutar este comando!\n", consola("chat Bob /rangos ayuda"));
	}
	
	@Test
	void palabraDesconocidaYComandoSolo() throws Exception
	{
		arrancar();
		consola("join Ana");
		assertEquals("[Ana] §7[§3Easy Rangos§7] §4Usa /rangos version para ver la version del plugin\n", consola("chat Ana /rangos foo"));
		assertEquals("[Ana] §7[§3Easy Rangos§7] §4Ese comando no existe!\n", consola("chat Ana /rangos"));
		assertEquals("§7[§3Easy Rangos§7] §4Ese comando no existe!\n", consola("rangos"));
	}
	
	@Test
	void chatPorRango() throws Exception
	{
		arrancar();
		// Ana holds no rank permission but still gets Rangoop, because the sender stub grants ops
		// every permission.
		consola("join Bob rangos.rango.uno", "join Eva rangos.rango.tres", "join Max rangos.rango.op", "join Ana op", "join Leo");
		// 100% reaches String.format as an argument, not as the format, so the % is printed as it
		// is; Leo has no rank and keeps the default <%1$s> %2$s format.
		assertEquals("§7[Rango1] §fBob: hola 100%\n", consola("chat Bob hola 100%"));
		assertEquals("§7[Rango3] §fEva: hola\n", consola("chat Eva hola"));
		assertEquals("§7[Rangoop] §fMax: hola\n", consola("chat Max hola"));
		assertEquals("§7[Rangoop] §fAna: hola\n", consola("chat Ana hola"));
		assertEquals("<Leo> hola 100%\n", consola("chat Leo hola 100%"));
	}
	
	@Test
	void prefijoDeLuckPerms() throws Exception
	{
		arrancar();
		// The prefix line is split into three parts, so the trailing space of [VIP] is kept.
		consola("join Bob rangos.rango.uno", "prefix Bob [VIP] ");
		editar("prefix: 'false'", "prefix: true");
		consola("rangos reload");
		assertEquals("[VIP] §7[Rango1] Bob: §fhola\n", consola("chat Bob hola"));
	}
	
	@Test
	void mensajesDeEntradaYSalida() throws Exception
	{
		arrancar();
		assertEquals("§7[§2+§7] §2Ana §eSe conecto\n", consola("join Ana"));
		assertEquals("§7[§4-§7] §5Ana §cSe a desconectado\n", consola("quit Ana"));
		editar("Ingreso: 'true'", "Ingreso: 'false'");
		// The two edits use a quoted 'false' and a plain YAML false; getString turns the boolean
		// into the text false, so both forms turn the message off.
		editar("Abandono: 'true'", "Abandono: false");
		consola("rangos reload");
		// With both messages off, the server's default join and quit lines pass through unchanged.
		assertEquals("§eAna joined the game\n", consola("join Ana"));
		assertEquals("§eAna left the game\n", consola("quit Ana"));
	}
}
