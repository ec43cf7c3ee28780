package com.dalvelio.minecraft.Embargo;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Embargo extends JavaPlugin  {
	//The bukkit instance of the configuration.
	static FileConfiguration EmbargoConfig = null;
	
	/**
	 * Boot heartbeat when server starts. Register listeners, load configuration.
	 */
	
	@Override
	public void onEnable() {
		// Writes the bundled config only when none exists yet, so getConfig below has defaults to
		// read.
		saveDefaultConfig();
		
		// Register event listeners
		getServer().getPluginManager().registerEvents(new DefaultListener(), this);
		// Only registered when Multiverse-Portals is enabled, since MVPortalsListener handles an
		// event class that only that plugin provides.
		if (getServer().getPluginManager().isPluginEnabled("Multiverse-Portals")) {
			getLogger().info("Multiverse-Portals Support Enabled!");
			getServer().getPluginManager().registerEvents(new MVPortalsListener(), this);
		}
		
		//load configuration
		 EmbargoConfig = this.getConfig();
	}
	
	@Override
	public void onDisable() {
		// Terminate listeners
		HandlerList.unregisterAll(this);
	}
	
	//allows other classes to grab the configuration.
	public static FileConfiguration getFileConfig() {
		// Stays null until onEnable has run; Enforcer's constructor dereferences it.
		return EmbargoConfig;
	}
}
