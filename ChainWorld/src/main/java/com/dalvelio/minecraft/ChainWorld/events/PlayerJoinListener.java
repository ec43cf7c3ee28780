/*
 * Runs as a player finishes joining. For non-admins it greets the current lease holder with the
 * expiry date and the remaining hours. Then, if the player has no registered email and both mail
 * credentials are configured, it advertises the register and unregister commands. State comes from
 * LandLord and Mailer instances built fresh for each event.
 */
package com.dalvelio.minecraft.ChainWorld.events;

import com.dalvelio.minecraft.ChainWorld.ChainWorld;
import com.dalvelio.minecraft.ChainWorld.LandLord;
import com.dalvelio.minecraft.ChainWorld.Mailer;
import com.dalvelio.minecraft.ChainWorld.Messager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

	public final ChainWorld		plugin;
	
	public PlayerJoinListener(final ChainWorld plugin) {
		this.plugin				= plugin;
	}
	
	// Handles players joining the server
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerJoin(PlayerJoinEvent event) {
		final LandLord landlord		= new LandLord(this.plugin);
		final Messager messager		= new Messager(this.plugin);
		final Mailer mail			= new Mailer(this.plugin);
		// Hours are read before the admin check, so they are fetched on every join, admins
		// included.
		final double hours			= landlord.getHoursLeft();
		
		final Player player			= event.getPlayer();
		
		// We only care if the player isn't an Admin
		if(!player.hasPermission("chainworld.admin")) {
			// Greet the lease holder
			if(player.getUniqueId().toString().equals(landlord.getOwnerID())) {
				messager.sendPlayerMessage("Welcome to " + Bukkit.getServerName() + "!", player);
				messager.sendPlayerMessage("Your lease expires on " + ChatColor.AQUA + landlord.getExpirationDateString() + ChatColor.RESET + "; " + ChatColor.AQUA + hours + ChatColor.RESET + " hours remain.", player);
			}
			if(!mail.isRegistered(player.getUniqueId().toString())) {
				// Both username and password must be set in the config; if either key is missing,
				// the signup hint is not shown.
				if(this.plugin.getConfig().isSet("username") && this.plugin.getConfig().isSet("password")) {
					// email is enabled, tell the player
					messager.sendPlayerMessage("\nWant to receive email notifications when you're awarded a lease? Use " + ChatColor.AQUA + "/cwregister <email>" + ChatColor.RESET + " to signup!\nYou can always un-register your email using " + ChatColor.AQUA + "/cwunregister" + ChatColor.RESET + ".", player);
				}
			}
		}
		
	}
	
}
