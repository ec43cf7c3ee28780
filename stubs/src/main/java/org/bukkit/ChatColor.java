/* Stand-in for Bukkit's chat colours (stubs/): each prints as its section-sign code. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BOLD('l'), DARK_AQUA('3'), GOLD('6'), GRAY('7'), RED('c'), RESET('r'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
