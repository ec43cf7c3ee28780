/* Stand-in for a player on the stand-in server (stubs/): offline-mode UUID, permissions given at the console, inventory. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name) {
		this.name = name;
	}

	/**
	 * This is always the offline-mode UUID; an online-mode Bukkit server gives the account's UUID.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	/**
	 * Ops and plugin.yml defaults count for nothing here, unlike Bukkit.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().kick(this, message);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public Player getPlayer() {
		return this;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
