package com.dalvelio.minecraft.Embargo;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class StrongListener implements Listener{
	/**
	 * 
	 * @param event - Teleport Event
	 * With strong mode enabled, runs the embargo check on every teleport that is not cancelled,
	 * using the teleport's destination and origin.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onTeleport(PlayerTeleportEvent event) {
		// Runs at MONITOR, after other handlers, so getTo() reflects any changes they made; a new
		// Enforcer is built per teleport.
		Enforcer enforcer = new Enforcer();
		enforcer.enforceEmbargo(event.getPlayer(), event.getTo(), event.getFrom());
		
	}
}
