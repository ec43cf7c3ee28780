package com.dalvelio.minecraft.ChainWorld;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class GameMaster
{

	public final ChainWorld plugin;

	public final ArrayList<Material> DangerBlocks = new ArrayList<Material>();

	
	public GameMaster(ChainWorld plugin) 
	{
		this.plugin = plugin;
		
		DangerBlocks.add(Material.CACTUS);
		DangerBlocks.add(Material.FIRE);
		DangerBlocks.add(Material.WEB);
		DangerBlocks.add(Material.TRIPWIRE);
		DangerBlocks.add(Material.TRAP_DOOR);
		DangerBlocks.add(Material.TNT);
		DangerBlocks.add(Material.IRON_PLATE);
		DangerBlocks.add(Material.WOOD_PLATE);
		DangerBlocks.add(Material.STONE_PLATE);

	}
	
	/**
	 * Set the current difficulty of every world on the server.
	 * 
	 * @param d Desired difficulty.
	 */
	public void setDifficulty(Difficulty d)
	{
		
		List<World> worlds = Bukkit.getServer().getWorlds();

	    for (World element: worlds)
		{

			element.setDifficulty(d);
			
		}
		
	}
	
	/**
	 * Set the monster spawn limit of each world on the server as [k * the server's default monster spawn limit].
	 * 
	 * @param k - scale factor applied to the default limit
	 */
	public void setMonsterSpawnLimit(double k)
	{
		
		List<World> worlds = Bukkit.getServer().getWorlds();

	    for (World element: worlds)
		{
	    	
			int m = Bukkit.getMonsterSpawnLimit(); //bring in the default limit
			element.setMonsterSpawnLimit((int) (k * m)); //adjust the number of monsters dynamically
			
		}
	    
	}
	
	/**
	 * Set the animal spawn limit of each world on the server as [k * the server's default animal spawn limit].
	 * 
	 * @param k - scale factor applied to the default limit
	 */
	public void setAnimalSpawnLimit(double k)
	{
		
		List<World> worlds = Bukkit.getServer().getWorlds();

	    for (World element: worlds)
		{
	    	
			int m = Bukkit.getAnimalSpawnLimit(); //bring in the default limit
			element.setAnimalSpawnLimit((int) (m * k)); //adjust the number of animals dynamically
			
		}
	    
	}
	
	/**
	 * Set the time of every world to 6000 ticks (midday).
	 */
	public void setNewDay()
	{
		
		List<World> worlds = Bukkit.getServer().getWorlds();

	    for (World element: worlds)
		{
			element.setTime(6000);
		}
		
	}
	
	/**
	 * Set a new spawn point in the world.
	 * 
	 * Picks a point in an XZ square as specified in the configuration file. 
	 * That square has a corner at 0,0 and extends X and Z positive in the corresponding directions.
	 * If no safe block above sea level is found at that point, a new point is tried, up to 100 points;
	 * if none is safe, the spawn point stays where it was.
	 */
	public void newWorldSpawn()
	{
		
		World overworld = Bukkit.getServer().getWorlds().get(0); //The overworld will always have index 0.
		int sDim = plugin.getConfig().getInt("spawnDimension");
		
		//No action should be taken if the dimensions are set to 0 in the configuration file.
		if (sDim == 0) return;
		
		boolean set = false; //Has a spawn point been found yet? If not keep looking.
		int tries = 0;
		
		while(!set && tries++ < 100)
		{
			//Randomize values in the spawn square for x and z. The 'y' is scrubbed from top to bottom.
			int x = (int) (sDim - (Math.random() * sDim));
			int z = (int) (sDim - (Math.random() * sDim));
			int y = overworld.getMaxHeight() - 1;

			overworld.getChunkAt(x,z).load(true); //load the chunk, generating it if needed
						
			//go from the top down to the sea level until a suitable block is found.
			while(y > overworld.getSeaLevel() && overworld.getChunkAt(x,z).isLoaded() && !set)
			{
				Block spawn = overworld.getBlockAt(x, y, z);
				
				//Accept the first solid, non-liquid block that isn't dangerous.
				if(!spawn.isEmpty() && !spawn.isLiquid() && !DangerBlocks.contains(spawn.getType()))
				{
					overworld.setSpawnLocation(x, (y + 1), z);
					set = true;
				}
				
				y = y - 1;
			
			}
				
		}
		
	}

	/**
	 * Adjust the difficulty and spawn limits based on the hours left on the lease.
	 * 
	 * @param hours - Number of hours remaining on the lease.
	 */
	public void moderateDifficulty(double hours)
	{
			
		int i = plugin.getConfig().getInt("leaseDuration");
		
		
		if(hours < i / 3.0)
		{
			setDifficulty(Difficulty.HARD);
	
		}
		else if(hours < i * 2 / 3.0)
		{
			setDifficulty(Difficulty.NORMAL);
		}
		else
		{
			setDifficulty(Difficulty.EASY);
		}
		
		
		double a = Math.sin(hours * Math.PI / (2 * i)); //1 at the start of the lease, falling to 0 as it runs out
		
		double m = Math.pow(Math.E, (1.2 * hours / i - 1.2)); //1 at the start of the lease, falling to about 0.3 as it runs out
		
		//Moderate spawn limits based up on the lease duration
		setAnimalSpawnLimit(a); 
		setMonsterSpawnLimit(m);
	}
}
