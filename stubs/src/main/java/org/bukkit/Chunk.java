/* Stand-in for Bukkit's chunk (stubs/): the in-memory world is whole, so every chunk is loaded. */
package org.bukkit;

public class Chunk {

	public boolean load(boolean generate) {
		return true;
	}

	public boolean isLoaded() {
		return true;
	}
}
