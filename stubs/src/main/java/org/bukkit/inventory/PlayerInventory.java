/* Stand-in for a player's inventory (stubs/): 36 slots and four armour slots; an empty slot holds null. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

	private final ItemStack[] items = new ItemStack[36];
	private final ItemStack[] armour = new ItemStack[4];

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public void clear(int slot) {
		items[slot] = null;
	}

	private void wear(int slot, ItemStack item) {
		armour[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public ItemStack getHelmet() {
		return armour[0];
	}

	public void setHelmet(ItemStack item) {
		wear(0, item);
	}

	public ItemStack getChestplate() {
		return armour[1];
	}

	public void setChestplate(ItemStack item) {
		wear(1, item);
	}

	public ItemStack getLeggings() {
		return armour[2];
	}

	public void setLeggings(ItemStack item) {
		wear(2, item);
	}

	public ItemStack getBoots() {
		return armour[3];
	}

	public void setBoots(ItemStack item) {
		wear(3, item);
	}
}
