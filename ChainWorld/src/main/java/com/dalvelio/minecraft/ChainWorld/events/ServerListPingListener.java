/*
 * Rewrites the server-list entry on each ping. While the lease state is anything but 2, it shows
 * the time left and the queue length; otherwise it offers a new lease of leaseDuration hours. Max
 * players is reported as 1.
 */
package com.dalvelio.minecraft.ChainWorld.events;

import com.dalvelio.minecraft.ChainWorld.ChainWorld;
import com.dalvelio.minecraft.ChainWorld.LandLord;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListPingListener implements Listener {

	public final ChainWorld		plugin;
	
	public ServerListPingListener(final ChainWorld plugin) {
		this.plugin					= plugin;
	}
	
	// Handles the current server status
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void serverListPing(ServerListPingEvent event) {
		final LandLord landlord		= new LandLord(this.plugin);
		String motd;
		
		// State 2 is what the death handler sets when nobody is queued. States 0 and 1 both count
		// as a running lease here.
		if(landlord.getLeaseState() != 2) {
			motd = ChatColor.GRAY + "Lease expires in " + ChatColor.DARK_AQUA + landlord.getTimeLeft() + ChatColor.GRAY + "; " + ChatColor.DARK_AQUA + landlord.getQueueSize() + ChatColor.GRAY + " player(s) in line.";
		} else {
			motd = ChatColor.GRAY + "Connect now to claim a " + ChatColor.DARK_AQUA + this.plugin.getConfig().getInt("leaseDuration") + ChatColor.GRAY + " hour lease!";
		}
		
		event.setMotd(motd);
		event.setMaxPlayers(1);
	}
	
}
