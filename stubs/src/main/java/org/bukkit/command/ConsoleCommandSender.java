/* Stand-in for the server console as a command sender (stubs/): it holds every permission. */
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
