package com.dalvelio.minecraft.Embargo;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

/**
 * 
 * Listener for Vanilla portal events.
 * 
 * PlayerPortalEvent is detected with a monitor level,
 * after all other plugins have had a chance to take action,
 * unless one of them cancelled it.
 * The event information is passed to enforcer to check and act on.
 * 
 * @see com.dalvelio.minecraft.Embargo.Enforcer
 *
 */
public class DefaultListener implements Listener {
	
	/**
	 * The meat and potatoes listener for PlayerPortalEvent.
	 * Straightforward - puts all the data into some shapes that
	 * Enforcer can understand.
	 * @param event	PlayerPortalEvent handed over from bukkit.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onTeleport(PlayerPortalEvent event) {
		// A fresh Enforcer for every event, because its counters and flags are never reset; a
		// shared instance would carry one player's removals into the next teleport.
		Enforcer enforcer = new Enforcer();
		// Destination is passed as the arriving location and origin as the departing one, matching
		// Enforcer's parameter order.
		enforcer.enforceEmbargo(event.getPlayer(), event.getTo(), event.getFrom());
	}
}
