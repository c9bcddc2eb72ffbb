// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	;
	public static final char COLOR_CHAR = '\u00A7';
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
	private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && CODES.indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	public static String stripColor(String input) {
		return input == null ? null : STRIP_COLOR_PATTERN.matcher(input).replaceAll("");
	}
}
