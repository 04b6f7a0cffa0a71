// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00A7.", "");
	}
}
