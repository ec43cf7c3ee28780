/* Stand-in for Bukkit's cancellable event (stubs/): a cancelled event does not happen. */
package org.bukkit.event;

public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancelled);
}
