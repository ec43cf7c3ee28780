package com.dalvelio.minecraft.ChainWorld.events;

import com.dalvelio.minecraft.ChainWorld.ChainWorld;
import com.dalvelio.minecraft.ChainWorld.LandLord;
import com.dalvelio.minecraft.ChainWorld.Messager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

	public final ChainWorld		plugin;
	
	public PlayerDeathListener(final ChainWorld plugin) {
		this.plugin						= plugin;
	}
	
	// Handles players dying (and then leaving the game)
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerDeath(PlayerDeathEvent event) throws Exception {
		final Player player				= event.getEntity().getPlayer();
		final Messager messager			= new Messager(this.plugin);
		final String death				= event.getDeathMessage();
		final LandLord landlord			= new LandLord(this.plugin);
		
		// We only care if the player isn't an Admin
		if(!player.hasPermission("chainworld.admin")) {
			// Only non-admins lose the lease on death.
			messager.sendConsoleMessage("Player " + player.getName() + " died. The lease is terminated.");
			// The kick comes first, then the player's data is cleared, then the lease is passed
			// on, so the dead player is never the next owner.
			player.kickPlayer(messager.getDeathMessage(death));
			
			// get rid of the body
			landlord.cleanHouse(player.getUniqueId().toString());
			
			// ask LandLord if queue is occupied
			if(landlord.getQueueSize() > 0) {
				// new lease for next player
				landlord.createLease(landlord.getNextPlayerUUID(), this.plugin.getConfig().getInt("leaseTimeout"), 0, true);
				// increase the queue position for others
				landlord.bumpQueue();
			} else {
				// zero expiration means lease is expired
				// Expiration 0 with state 2 is the free lease state that ServerListPingListener
				// advertises.
				landlord.setExpirationDate(0);
				// set lease state to expired
				landlord.setLeaseState(2);
			}
			
		}
		
	}
	
}
