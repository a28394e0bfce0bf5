// Stand-in for the Bukkit API: chat colours, whose text is the colour code.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), DARK_RED('4'), DARK_PURPLE('5'), DARK_GREEN('2'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
