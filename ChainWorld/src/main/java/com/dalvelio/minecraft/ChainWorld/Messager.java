/*
 * Builds and delivers the plugin's text. Console lines go through the plugin logger, and player
 * text goes through Bukkit chat. Kick and death screens are assembled as ChatColor-prefixed
 * strings. getKickMessage asks a fresh LandLord for the queue size and the player's position, so
 * its numbers reflect the queue at the moment it is called.
 */
package com.dalvelio.minecraft.ChainWorld;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messager {
	
	public final ChainWorld		plugin;
	
	public Messager(final ChainWorld plugin) {
		this.plugin		= plugin;
	}
	
	public void sendConsoleMessage(final String message) {
		plugin.getLogger().info(message);
	}
	
	public void sendConsoleError(final String message) {
		// Errors go to the same info level as ordinary messages; only the "/!\ " prefix sets them
		// apart.
		plugin.getLogger().info("/!\\ " + message);
	}
	
	public void sendPlayerBroadcast(final String message, final ChatColor color) {
		
		for(final Player player : plugin.getServer().getOnlinePlayers()) {
			// The color is prepended once, so any ChatColor code inside the message overrides it
			// from that point on.
			player.sendMessage(color + message);
		}
		
	}
	
	public void sendPlayerMessage(final String message, final Player player) {
		player.sendMessage(message);
	}
	
	public String getDeathMessage(final String deathmessage) {
		// A death text of "X was slain" yields "Player X was slain. Thanks for playing!" in bold.
		return ChatColor.BOLD + "Player " + deathmessage + ". Thanks for playing!";
	}
	
	public String getKickMessage(final int type, final Player player) {
		String message = ChatColor.BOLD + Bukkit.getServerName() + " is running " + this.plugin.getName() + ".";
		LandLord landlord = new LandLord(this.plugin);
		
		// The player is dereferenced only in cases 1 and 2, so it must be non-null there. Any type
		// outside 0 to 3 returns the bold header line alone.
		switch(type) {
		case 0: // new connection, not queued
			message += ChatColor.RESET + "\nOnly one player has access to the server at a given time.\n\n" + ChatColor.GRAY + "If you wish to enter the queue, simply reconnect. There are " + landlord.getQueueSize() + " player(s) in line.";
			break;
		case 1: // new connection, just added to queue
			message += ChatColor.RESET + "\n\n" + ChatColor.GOLD + "You have been added to the end of the queue. You are number " + landlord.getQueuePosition(player.getUniqueId().toString()) + " in line.\nBe sure to check back frequently. Your turn is coming soon!";
			break;
		case 2: // reconnecting, already queued
			message += ChatColor.RESET + "\n\n" + ChatColor.GOLD + "You are in the queue. Your position is " + landlord.getQueuePosition(player.getUniqueId().toString()) + " of " + landlord.getQueueSize() + ".\nBe sure to check back frequently.";
			break;
		case 3: // lease expired
			message += ChatColor.RESET + "\n\n" + ChatColor.GOLD + "Your lease has expired! We hope to see you again soon!";
			break;
		}
		
		return message;
	}
	
}
