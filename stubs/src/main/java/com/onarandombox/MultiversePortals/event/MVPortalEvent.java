/* Stand-in for Multiverse-Portals' portal event (stubs/): a player goes through a Multiverse portal. */
package com.onarandombox.MultiversePortals.event;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Unlike Multiverse-Portals' event, which like every Bukkit event keeps a static handler list,
 * this one has none.
 */
public class MVPortalEvent extends Event implements Cancellable {

	public static class Destination {
		private final Location location;

		Destination(Location location) {
			this.location = location;
		}

		public Location getLocation(Entity entity) {
			return location;
		}
	}

	private final Player teleportee;
	private final Destination destination;
	private final Location from;
	private boolean cancelled;

	public MVPortalEvent(Player teleportee, Location from, Location to) {
		this.teleportee = teleportee;
		this.from = from;
		this.destination = new Destination(to);
	}

	public Player getTeleportee() {
		return teleportee;
	}

	public Destination getDestination() {
		return destination;
	}

	public Location getFrom() {
		return from;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
