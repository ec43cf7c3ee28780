/* Stand-in for Bukkit's block break event (stubs/). */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event is not Cancellable, so a cancelled one still reaches ignoreCancelled
 * handlers.
 */
public class BlockBreakEvent extends Event {

	private final Block block;
	private final Player player;
	private final int exp;
	private boolean cancelled;

	public BlockBreakEvent(Block block, Player player, int exp) {
		this.block = block;
		this.player = player;
		this.exp = exp;
	}

	public Block getBlock() {
		return block;
	}

	public Player getPlayer() {
		return player;
	}

	public int getExpToDrop() {
		return exp;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
