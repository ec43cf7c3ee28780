/* Stand-in for Bukkit's static entry point (stubs/): it hands on to the one stand-in Server. */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player[] getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static String getServerName() {
		return server.getServerName();
	}

	public static int getMonsterSpawnLimit() {
		return 70;
	}

	public static int getAnimalSpawnLimit() {
		return 15;
	}
}
