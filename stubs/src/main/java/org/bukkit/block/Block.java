/* Stand-in for a block of a stand-in World (stubs/). */
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Bukkit's Block is an interface that plug-ins can't construct; this stub lets any code build one.
 */
public class Block {

	private final World world;
	private final int x, y, z;
	private Material type;

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public boolean isEmpty() {
		return type == Material.AIR;
	}

	public boolean isLiquid() {
		return type == Material.WATER || type == Material.LAVA;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		Bukkit.getServer().print(world.getName() + ": block at " + getLocation() + " set to " + type);
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
