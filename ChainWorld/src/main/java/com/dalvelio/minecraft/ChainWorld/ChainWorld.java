package com.dalvelio.minecraft.ChainWorld;

import com.dalvelio.minecraft.ChainWorld.events.PlayerDeathListener;
import com.dalvelio.minecraft.ChainWorld.events.PlayerJoinListener;
import com.dalvelio.minecraft.ChainWorld.events.PlayerLoginListener;
import com.dalvelio.minecraft.ChainWorld.events.ServerListPingListener;
import com.dalvelio.minecraft.ChainWorld.io.ymlFileIO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class ChainWorld extends JavaPlugin 
{

	private ymlFileIO lease;
	private ymlFileIO queue;
	private ymlFileIO emailregistry;
	private List<String> tempList = new ArrayList<String>();
	final ChainWorld plugin = this;
	
	//Pull the setting for dynamic difficulty into a boolean so it can be used with an inner class
	final boolean dynDiff = this.getConfig().getBoolean("dynamicDifficulty");
	
	/**
	 * Initialize the plugin when the server starts.
	 */
	public void onEnable()
	{
		// Save the default configuration file to disk.
		this.saveDefaultConfig();
	
		// Configure the lease, queue and email registry files.
		lease = new ymlFileIO(this.getDataFolder().toString() + "/lease.yml");
		queue = new ymlFileIO(this.getDataFolder().toString() + "/queue.yml");
		emailregistry = new ymlFileIO(this.getDataFolder().toString() + "/emailregistry.yml");
		
		// Create instances of the listeners and register them. 
		this.getServer().getPluginManager().registerEvents(new PlayerLoginListener(this), this);
		this.getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
		this.getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
		
		//Register the ServerListPingEvent listener if using dynamic MOTDs
		if (this.getConfig().getBoolean("dynamicMOTD"))
		{
			this.getServer().getPluginManager().registerEvents(new ServerListPingListener(this), this);
		}
		
		// Schedule timed events to be executed. Run once every minute.
			BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
			scheduler.scheduleSyncRepeatingTask(this, new Runnable()
			{
				public void run()
				{
					LandLord l = new LandLord(plugin);
					Messager m = new Messager(plugin);
					
					// Send real time updates to the console and players about the lease.
					try
					{
						l.checkLeaseStatus();
					}
					catch (Exception e)
					{
						m.sendConsoleError(e.toString());
						
					}
				
					//If a lease is in progress, and dynamic difficulty is enabled, moderate the difficulty (and mobs).
					if (l.getLeaseState() == 1 && dynDiff)
					{
						GameMaster gm = new GameMaster(plugin);
						gm.moderateDifficulty(l.getHoursLeft());
					}
				}
			}, 0L, 1200L);
			
		//Register the commands and their corresponding executors.
		Commander commander = new Commander(this);
		
		this.getCommand("cwlease").setExecutor(commander);
		this.getCommand("cwquit").setExecutor(commander);
		this.getCommand("cwregister").setExecutor(commander);
		this.getCommand("cwunregister").setExecutor(commander);
		
	}

	/**
	 * Final operations to be completed when the server shuts down.
	 * 
	 */
	public void onDisable()
	{

		//Save the data files so we don't lose our place next time we start up.
		lease.save();
		queue.save();
		emailregistry.save();

	}
	
	/**
	 * Check to see if email configuration items have been set.
	 * 
	 * @return true if configuration items are set
	 */
	public boolean isEmailConfigured()
	{
		if (this.getConfig().isSet("username") && 
			this.getConfig().isSet("password") && 
			this.getConfig().isSet("auth") && 
			this.getConfig().isSet("starttls") && 
			this.getConfig().isSet("host") && 
			this.getConfig().isSet("port"))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Get the IP address of the server. Will attempt to fetch IP address from the web if the server has not detected the IP.
	 * 
	 * @return IP address as a string. 
	 * @throws Exception
	 * 
	 */
	public String getServerIP() throws Exception
	{
		String ip = Bukkit.getServer().getIp();
		if (ip.length() == 0)
		{
			Messager m = new Messager(this);
			try
			{
				URL whatismyip = new URL("http://checkip.amazonaws.com");
				BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));
				ip = in.readLine();
				in.close();
			}
			catch (Exception e)
			{
				m.sendConsoleError(e.toString());
			}
			
		}

		return ip;
	}
	
	/**
	 * Gets a reference to 'lease.yml' file for the plugin
	 * 
	 * @return instance of 'lease.yml' file
	 */
	public ymlFileIO getLeaseFile()
	{

		return lease;

	}
	
	/**
	 * Gets a reference to 'queue.yml' file for the plugin
	 * 
	 * @return instance of 'queue.yml' file
	 */
	public ymlFileIO getQueueFile()
	{

		return queue;

	}

	/**
	 * Gets a reference to 'emailregistry.yml' file for the plugin
	 * 
	 * @return instance of 'emailregistry.yml' file
	 */
	public ymlFileIO getEmailRegistry()
	{

		return emailregistry;

	}
	
	/**
	 * Checks to see if the supplied player is in the temporary list of players.
	 * 
	 * @param p - Player
	 * @return - true if player is in the temporary list
	 */
	public boolean isInTempList(Player p)
	{	
		if (tempList.size() > 0)
		{
			return tempList.contains(p.getUniqueId().toString());
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Adds the player to the temporary list of players
	 * 
	 * @param p - Player
	 */
	public void addPlayerToTempList(Player p)
	{
		tempList.add(p.getUniqueId().toString());
	}
	
	/**
	 * Removes the player from the temporary list of players
	 * 
	 * @param p - Player
	 */
	public void removePlayerFromTempList(Player p)
	{
		tempList.remove(p.getUniqueId().toString());
	}
	
}
