/* Stand-in for Bukkit's materials (stubs/): the few that the plug-ins and a try use, with their game ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WATER(8), LAVA(10), COAL_ORE(16), WEB(30), TNT(46), FIRE(51),
	DIAMOND_ORE(56), STONE_PLATE(70), WOOD_PLATE(72), CACTUS(81), TRAP_DOOR(96), TRIPWIRE(132), IRON_PLATE(148),
	DIAMOND(264), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
