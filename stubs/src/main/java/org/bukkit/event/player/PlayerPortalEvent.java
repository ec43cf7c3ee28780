/* Stand-in for Bukkit's player portal event (stubs/): a teleport through a nether or end portal. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {

	public PlayerPortalEvent(Player player, Location from, Location to) {
		super(player, from, to);
	}
}
