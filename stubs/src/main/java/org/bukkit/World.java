/*
 * Stand-in for a Minecraft world (stubs/), not Bukkit's: flat ground of solid blocks at GROUND, above the sea
 * level, kept in memory. Each change a plug-in makes is printed with the world's name.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;

/**
 * There is no spawnEntity in Bukkit that always returns an ExperienceOrb; see below for the stub's
 * own differences.
 */
public class World {

	static final int GROUND = 64;
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private Difficulty difficulty = Difficulty.EASY;
	private int monsterSpawnLimit = Bukkit.getMonsterSpawnLimit(), animalSpawnLimit = Bukkit.getAnimalSpawnLimit();
	private int spawnX, spawnY = GROUND + 1, spawnZ;

	World(String name) {
		this.name = name;
	}

	private void print(String change) {
		Bukkit.getServer().print(name + ": " + change);
	}

	public String getName() {
		return name;
	}

	public void setDifficulty(Difficulty difficulty) {
		if (difficulty != this.difficulty) print("difficulty " + difficulty);
		this.difficulty = difficulty;
	}

	public void setMonsterSpawnLimit(int limit) {
		if (limit != monsterSpawnLimit) print("monster spawn limit " + limit);
		monsterSpawnLimit = limit;
	}

	public void setAnimalSpawnLimit(int limit) {
		if (limit != animalSpawnLimit) print("animal spawn limit " + limit);
		animalSpawnLimit = limit;
	}

	/**
	 * This only prints, and the time isn't kept, whereas Bukkit sets the world's clock.
	 */
	public void setTime(long time) {
		print("time " + time);
	}

	public Chunk getChunkAt(int x, int z) {
		return new Chunk();
	}

	/**
	 * The height is fixed here; Bukkit reports the world's own height.
	 */
	public int getMaxHeight() {
		return 256;
	}

	public int getSeaLevel() {
		return 63;
	}

	public Block getBlockAt(int x, int y, int z) {
		Block block = blocks.get(x + "," + y + "," + z);
		return block != null ? block : place(x, y, z, y > GROUND ? Material.AIR : y == GROUND ? Material.GRASS : Material.STONE);
	}

	Block place(int x, int y, int z, Material type) {
		Block block = new Block(this, x, y, z, type);
		blocks.put(x + "," + y + "," + z, block);
		return block;
	}

	public boolean setSpawnLocation(int x, int y, int z) {
		spawnX = x;
		spawnY = y;
		spawnZ = z;
		print("spawn point " + x + ", " + y + ", " + z);
		return true;
	}

	public Location getSpawnLocation() {
		return new Location(this, spawnX, spawnY, spawnZ);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		print("dropped " + item + " at " + location);
	}

	/**
	 * This always gives an ExperienceOrb, whatever the type, where Bukkit spawns an entity of the
	 * given type.
	 */
	public Entity spawnEntity(Location location, EntityType type) {
		print("spawned " + type + " at " + location);
		return new ExperienceOrb(location);
	}
}
