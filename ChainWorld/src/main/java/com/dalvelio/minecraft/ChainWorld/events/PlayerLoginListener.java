package com.dalvelio.minecraft.ChainWorld.events;

import com.dalvelio.minecraft.ChainWorld.ChainWorld;
import com.dalvelio.minecraft.ChainWorld.GameMaster;
import com.dalvelio.minecraft.ChainWorld.LandLord;
import com.dalvelio.minecraft.ChainWorld.Messager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;

/**
 * Login gate for non-admins. An expired lease goes to the head of the queue with leaseTimeout and
 * state 0, which waits for acceptance. With no queue it goes straight to this player with
 * leaseDuration and state 1. Any other player goes through a handshake. The first try puts them on
 * the temp list with kick 0. Reconnecting moves them into the queue with kick 1. Later tries get
 * kick 2.
 * When the head of the queue is the one logging in, the lease is accepted at once (state 1).
 */
public class PlayerLoginListener implements Listener {

	public final ChainWorld plugin;

	public PlayerLoginListener(final ChainWorld plugin) {
		this.plugin = plugin;
	}

	// Handles players attempting to connect to the server

	@EventHandler(priority = EventPriority.LOWEST)
	public void playerLogin(PlayerLoginEvent event) throws Exception {
		final Player player = event.getPlayer();
		final LandLord landlord = new LandLord(this.plugin);
		final Messager messager = new Messager(this.plugin);
		// On the expired-with-queue path, any non-admin attempt hands over the lease and bumps the
		// queue, even when the new owner is someone else.
		final GameMaster gamemaster = new GameMaster(this.plugin);
		
		// We only care if the player isn't an Admin
		if (!player.hasPermission("chainworld.admin")) {
			// get the lease status
			if (landlord.isExpired()) {
				// check if anyone is in the queue
				if (landlord.getQueueSize() > 0) {
					// create a lease for next player in the queue
					landlord.createLease(landlord.getNextPlayerUUID(), this.plugin.getConfig().getInt("leaseTimeout"), 0, true);
					// increase everyone else's position
					landlord.bumpQueue();
					// check to see if we're the new player
					if (player.getUniqueId().toString().equals(landlord.getOwnerID())) {
						// yes, allowed
						event.allow();
						landlord.setLeaseState(1);
						// setup new day
						gamemaster.setNewDay();
					// its not our turn in the queue
					} else {
						// did the player reconnect after being told about the queue?
						if (this.plugin.isInTempList(player)) {
							// add player to queue
							landlord.addPlayerToQueue(player);
							// remove player from temp list
							this.plugin.removePlayerFromTempList(player);
							// tell player he can wait in line
							event.disallow(Result.KICK_OTHER, messager.getKickMessage(1, player));
						// player is already in the queue...
						} else if (landlord.isInQueue(player)) {
							// tell them they can continue to wait
							event.disallow(Result.KICK_OTHER, messager.getKickMessage(2, player));
						// their not new, and they are not in queue
						} else {
							// they're a new player
							// ask them if they want to wait in line
							plugin.addPlayerToTempList(player);
							// Being on the temp list only records the first refusal. The player
							// must reconnect to be queued.
							event.disallow(Result.KICK_OTHER, messager.getKickMessage(0, player));
						}
					}
				// no players in line
				} else {
					// auto accept lease for this player
					landlord.createLease(player.getUniqueId().toString(), this.plugin.getConfig().getInt("leaseDuration"), 1, false);
					// setup new day
					gamemaster.setNewDay();
					// allow the player
					event.allow();
				}
			// lease is not expired
			} else {
				// is the player the owner?
				if (player.getUniqueId().toString().equals(landlord.getOwnerID())) {
					// Set the accepted status so we know this lease has been viewed by the leasee
					if(landlord.getLeaseState() == 0) {
						// A lease handed over from the queue becomes accepted on the owner's first
						// login. Only that login starts a new day, so later reconnects keep the
						// current day.
						messager.sendConsoleMessage(player.getName() + " has accepted their lease.");
						landlord.setLeaseState(1);
						// set the new day
						gamemaster.setNewDay();
					}
					// allow
					event.allow();
				// the user is not the lease holder
				} else {
					// did the player reconnect after being told about the queue?
					if (this.plugin.isInTempList(player)) {
						// add player to queue
						landlord.addPlayerToQueue(player);
						// remove player from temp list
						this.plugin.removePlayerFromTempList(player);
						// tell player he can wait in line
						event.disallow(Result.KICK_OTHER, messager.getKickMessage(1, player));
					// player is already in the queue...
					} else if (landlord.isInQueue(player)) {
						// tell them they can continue to wait
						event.disallow(Result.KICK_OTHER, messager.getKickMessage(2, player));
					// their not new, and they are not in queue
					} else {
						// they're a new player
						// ask them if they want to wait in line
						plugin.addPlayerToTempList(player);
						// Same handshake as on the expired path: the player must reconnect before
						// being queued.
						event.disallow(Result.KICK_OTHER, messager.getKickMessage(0, player));
					}
				}
			}
		}
	}

}
