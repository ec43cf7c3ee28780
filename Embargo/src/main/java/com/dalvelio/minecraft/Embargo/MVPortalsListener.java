package com.dalvelio.minecraft.Embargo;

import com.onarandombox.MultiversePortals.event.MVPortalEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * 
 * Listener for Multiverse Portals events.
 * 
 * MVPortalEvent is detected with a monitor level,
 * after all other plugins have had a chance to take action,
 * unless one of them cancelled it.
 * The event information is passed to enforcer to check and act on.
 * 
 * @see com.dalvelio.minecraft.Embargo.Enforcer
 *
 */
public class MVPortalsListener implements Listener {
	
	/**
	 * The meat and potatoes listener for MVPortalEvent.
	 * Straightforward - puts all the data into some shapes that
	 * Enforcer can understand.
	 * @param event	MVPortalEvent handed over from bukkit.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onMVPTeleport(MVPortalEvent event) {
		// One Enforcer per event, for the same reason as in DefaultListener: its counters and
		// flags persist for the instance's lifetime.
		Enforcer enforcer = new Enforcer();
		// The teleportee and resolved destination are mapped into the same arriving and departing
		// order that Enforcer expects.
		enforcer.enforceEmbargo(event.getTeleportee(), event.getDestination().getLocation(null), event.getFrom());
	}
}
