package org.bukkit;

/**
 * Stand-in for Bukkit's chat colours: the one colour the plug-in names, and the '&'-style translation.
 */
public enum ChatColor
{
	RED('c');
	
	private final char codigo;
	
	ChatColor(char codigo)
	{
		this.codigo = codigo;
	}
	
	@Override
	public String toString()
	{
		return "\u00a7" + codigo;
	}
	
	/**
	 * Turns the given character before a colour or format code (0-9, a-f, k-o, r, in either case)
	 * into '§', and the code into lower case.
	 */
	public static String translateAlternateColorCodes(char caracter, String texto)
	{
		char[] letras = texto.toCharArray();
		for (int i = 0; i < letras.length - 1; i++)
		{
			if (letras[i] == caracter && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(letras[i + 1])) >= 0)
			{
				letras[i] = '\u00a7';
				letras[i + 1] = Character.toLowerCase(letras[i + 1]);
			}
		}
		return new String(letras);
	}
}
