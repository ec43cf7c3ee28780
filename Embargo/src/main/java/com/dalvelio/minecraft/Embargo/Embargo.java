/*
 * Bukkit plugin entry point that saves the default config if absent, caches it for other classes
 * through getFileConfig, and registers a default listener. It adds the Multiverse-Portals listener
 * and the strong-mode teleport listener only when their conditions hold, and unregisters every
 * handler on disable.
 */
package com.dalvelio.minecraft.Embargo;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Embargo extends JavaPlugin{
	
	/**
	 * Stays null until onEnable runs, so getFileConfig returns null before then.
	 */
	static FileConfiguration EmbargoConfig = null;
	
	//Enable plugin + register listeners
	public void onEnable() {
        this.saveDefaultConfig();
        EmbargoConfig = this.getConfig();
        getServer().getPluginManager().registerEvents(new DefaultListener(), this);
        
        // Checked only once at enable, so the portals listener depends on that plugin already
        // being enabled.
        if (getServer().getPluginManager().isPluginEnabled("Multiverse-Portals")) {
        	getLogger().info("Multiverse-Portals Support Enabled!");
        	getServer().getPluginManager().registerEvents(new MVPortalsListener(), this);
        	
        }
        
        if (EmbargoConfig.getBoolean("strongMode")) {
        	getLogger().info("Strong Mode Enabled!");
        	getServer().getPluginManager().registerEvents(new StrongListener(), this);
        	
        }
    }
    
    //Disable plugin + unregister listeners
    public void onDisable() {
    	
    	HandlerList.unregisterAll(this);
    	
    }
    //Enables other classes access to FileConfiguration
    public static FileConfiguration getFileConfig() {
    	return EmbargoConfig;
    }

}
