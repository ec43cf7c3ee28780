package com.dalvelio.minecraft.Embargo;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Holds state for a single teleport check; every field accumulates and is never reset, so each
 * event needs a new instance.
 */
public class Enforcer {
	//internal variable that tracks the number of items dropped.
	private int numDropped = 0;
	//internal variable that determines if enforcement should take place.
	private boolean enforce = false;
	//internal variable that stores status of removed items.
	private boolean itemsRemoved = false;
	//internal variable that stores status of delete.
	private boolean deleteItems;
	
	public Enforcer() {
		// Read once per instance. True means embargoed items vanish; false means they drop in the
		// departing world.
		deleteItems = Embargo.getFileConfig().getBoolean("deleteItems");
	}
	
	/**
	 * Entry point once an event with data is passed.
	 * Handles permission checking for users and worlds.
	 * If this passes the event filters, enforcement logic is called.
	 */
	public void enforceEmbargo(Player user, Location arrivingL, Location departingL) {	
		// Either permission skips every check, including the world-pair lookup.
		if (user.hasPermission("embargo.immune")) { return; }
		if (user.hasPermission("embargo." + arrivingL.getWorld().getName())) { return; }
		
		//check config - do we care about this world pair?
		List<String> wList = Embargo.getFileConfig().getStringList(arrivingL.getWorld().getName());
			
		// Config key is the arriving world and the value lists departing worlds that trigger
		// enforcement. A missing key or empty list leaves enforcement off.
		for (String s : wList) {
			if (s.equals(departingL.getWorld().getName())) {
				enforce = true;
			}
		}

		//Check inventory for illegal items!
		if (enforce) {

			PlayerInventory pINV = user.getInventory();
			
			//remove items in inventory
			for (int i = 0; i < pINV.getSize(); i++) {
				// Empty slots are skipped. Each item type can be exempted through a permission of
				// the form "embargo.<type id>".
				if  ((pINV.getItem(i) != null) && (!user.hasPermission("embargo." + pINV.getItem(i).getTypeId())) ) {
					removeItems(pINV,i,departingL);
				}
			}
			
			//Remove Helmet
			if  ((pINV.getHelmet() != null) && (!user.hasPermission("embargo." + pINV.getHelmet().getTypeId())) ) {
				// Indices 0 to 3 map to helmet, chestplate, leggings and boots in removeArmor.
				removeArmor(pINV,0,departingL);
			}
			//Remove Chestplate
			if  ((pINV.getChestplate() != null) && (!user.hasPermission("embargo." + pINV.getChestplate().getTypeId())) ) {
				removeArmor(pINV,1,departingL);
			}
			//Remove Leggings
			if  ((pINV.getLeggings() != null) && (!user.hasPermission("embargo." + pINV.getLeggings().getTypeId())) ) {
				removeArmor(pINV,2,departingL);
			}
			//Remove Boots
			if  ((pINV.getBoots() != null) && (!user.hasPermission("embargo." + pINV.getBoots().getTypeId())) ) {
				removeArmor(pINV,3,departingL);
			}

			//Notify User and Log it!!
			if (itemsRemoved) {
				// numDropped counts individual items in slots plus one per armor piece, so a stack
				// of 16 and a helmet log as 17.
				user.sendMessage(ChatColor.RED + Embargo.getFileConfig().getString("alertmsg"));
				if (!deleteItems)
					Bukkit.getServer().getLogger().info("[Embargo] " + user.getName() + " had " + numDropped +
														" item(s) dropped from their inventory!");
				else
					Bukkit.getServer().getLogger().info("[Embargo] " + user.getName() + " had " + numDropped +
														" item(s) removed from their inventory!");
				Bukkit.getServer().getLogger().info("[Embargo] " + 
													departingL.getWorld().getName() + " -> " +  
													arrivingL.getWorld().getName());
			}
			return;
		}
	}
	
	/**
	 * Helper method - used to remove contextual item stacks.
	 * Called from enforceEmbargo for each inventory slot.
	 * Handles final logic for decision to drop items or not.
	 */
	private void removeItems(PlayerInventory inv, int i, Location departL) {
		// The drop has to happen before clear, which would otherwise leave nothing to drop. Items
		// land at the departure point, so they stay behind in the old world.
		if (!deleteItems) {departL.getWorld().dropItemNaturally(departL, inv.getItem(i));}
		numDropped = numDropped + inv.getItem(i).getAmount();
		itemsRemoved = true;
		inv.clear(i);
	}
	
	/**
	 * Helper method - used to remove any contextual armor items.
	 * Called from enforceEmbargo for each armor slot.
	 * Handles final logic for decision to drop items or not.
	 */
	private void removeArmor(PlayerInventory inv, int i, Location departL) {
		switch (i) {
			case 0:
		    	if (!deleteItems) {departL.getWorld().dropItemNaturally(departL, inv.getHelmet());}
		    	// An AIR stack empties the armor slot.
		    	inv.setHelmet(new ItemStack(Material.AIR, 1));
		    	break;
			case 1:
				if (!deleteItems) {departL.getWorld().dropItemNaturally(departL, inv.getChestplate());}
				inv.setChestplate(new ItemStack(Material.AIR, 1));
		    	break;
			case 2:
				if (!deleteItems) {departL.getWorld().dropItemNaturally(departL, inv.getLeggings());}
				inv.setLeggings(new ItemStack(Material.AIR, 1));
		    	break;
			case 3:
				if (!deleteItems) {departL.getWorld().dropItemNaturally(departL, inv.getBoots());}
				inv.setBoots(new ItemStack(Material.AIR, 1));
		    	break; 
		}
		numDropped++;
		itemsRemoved = true;
	}
}
