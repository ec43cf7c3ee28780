/*
 * Tests for Embargo: each starts the in-memory Server, which can report Multiverse-Portals as
 * enabled and can patch config.yml. The same items and a helmet go to four players, who are then
 * moved between worlds through console lines while the exact printed lines are compared. A portal
 * from world to world_nether takes everything unless a permission exempts the player, the
 * destination or an item id. Strong mode applies this to plain teleports as well, and cancelled
 * moves take nothing.
 */
package com.dalvelio.minecraft.Embargo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.onarandombox.MultiversePortals.event.MVPortalEvent;

/** Embargo driven through the stand-in server's console lines. */
class EmbargoTest {

	/** What a player carrying two stacks and a helmet sees taken at the portal from world to world_nether. */
	static final List<String> DROPPED = List.of("world: dropped 5 DIAMOND at 0, 65, 0",
			"world: dropped 64 COBBLESTONE at 0, 65, 0",
			"world: dropped 1 DIAMOND_HELMET at 0, 65, 0",
			"[to alice] \u00a7cYour items were taken at the border.",
			"[Embargo] alice had 70 item(s) dropped from their inventory!",
			"[Embargo] world -> world_nether");

	@TempDir
	File folder;
	Server server;
	Plugin plugin;
	/** What was printed as the server enabled Embargo. */
	List<String> enabled;

	/** Starts the server with Embargo from the class path; edits are pairs of config.yml texts and their replacements. */
	void start(boolean multiversePortals, String... edits) throws Exception {
		if (edits.length > 0) {
			String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
			for (int i = 0; i < edits.length; i += 2) config = config.replace(edits[i], edits[i + 1]);
			new File(folder, "plugins/Embargo").mkdirs();
			Files.writeString(new File(folder, "plugins/Embargo/config.yml").toPath(), config);
		}
		server = new Server(folder, multiversePortals);
		plugin = server.enable(getClass().getClassLoader());
		// Copied because every run clears server.output.
		enabled = List.copyOf(server.output);
		for (String name : new String[] { "alice", "bob", "carol", "dave" }) {
			run("login " + name, "give " + name + " DIAMOND 5", "give " + name + " COBBLESTONE 64", "wear " + name + " helmet DIAMOND_HELMET");
		}
	}

	List<String> run(String... lines) {
		server.output.clear();
		for (String line : lines) server.console(line);
		return server.output;
	}

	@Test
	void enableLeavesOtherTeleportsAloneAndDisableRemovesTheListeners() throws Exception {
		start(false);
		assertEquals(List.of("[Embargo] Enabling Embargo"), enabled);
		assertEquals(List.of("dave went from world to world_nether", "dave: slot 0: 5 DIAMOND; slot 1: 64 COBBLESTONE; helmet: 1 DIAMOND_HELMET; "),
				run("teleport dave world world_nether", "inv dave"));
		server.stop();
		// After stop the portal goes through with nothing taken, since its first line is already
		// the move.
		assertEquals("bob went from world to world_nether", run("portal bob world world_nether").get(0));
	}

	@Test
	void portalTakesItemsAndArmourAtTheDeparture() throws Exception {
		start(false);
		// subList leaves out the trailing "went from" line, so only the taking and its log are
		// compared.
		assertEquals(DROPPED, run("portal alice world world_nether").subList(0, 6));
	}

	@Test
	void multiversePortalTakesItems() throws Exception {
		// Passing true makes the stub report Multiverse-Portals as enabled, so Embargo prints its
		// support line.
		start(true);
		assertTrue(enabled.contains("[Embargo] Multiverse-Portals Support Enabled!"));
		assertEquals(DROPPED, run("mvportal alice world world_nether").subList(0, 6));
	}

	@Test
	void strongModeChecksEveryTeleport() throws Exception {
		start(false, "strongMode: false", "strongMode: true");
		assertTrue(enabled.contains("[Embargo] Strong Mode Enabled!"));
		assertEquals(DROPPED, run("teleport alice world world_nether").subList(0, 6));
	}

	/** Another plug-in that cancels every teleport. */
	public static class Canceller implements Listener {
		@EventHandler
		public void portal(PlayerPortalEvent event) {
			event.setCancelled(true);
		}

		@EventHandler
		public void mvportal(MVPortalEvent event) {
			event.setCancelled(true);
		}

		@EventHandler
		public void teleport(PlayerTeleportEvent event) {
			event.setCancelled(true);
		}
	}

	@Test
	void cancelledTeleportsTakeNothing() throws Exception {
		start(true, "strongMode: false", "strongMode: true");
		// Registered under Embargo's plug-in, so it sees the same events. Every kind of move is
		// cancelled and the inventory stays whole.
		server.getPluginManager().registerEvents(new Canceller(), plugin);
		assertEquals(List.of("alice going from world to world_nether was cancelled",
				"alice going from world to world_nether was cancelled",
				"alice going from world to world_nether was cancelled",
				"alice: slot 0: 5 DIAMOND; slot 1: 64 COBBLESTONE; helmet: 1 DIAMOND_HELMET; "),
				run("portal alice world world_nether", "mvportal alice world world_nether", "teleport alice world world_nether", "inv alice"));
	}

	@Test
	void enforcerRules() throws Exception {
		// With deleteItems the items are removed rather than dropped, so no "dropped" lines
		// appear.
		start(false, "deleteItems: false", "deleteItems: true");
		run("perm bob embargo.immune", "perm carol embargo.world_nether", "perm dave embargo.264");
		// The reverse trip, from world_nether back to world, takes nothing.
		assertEquals(List.of("alice went from world_nether to world"), run("portal alice world_nether world"));
		assertEquals(List.of("[to alice] \u00a7cYour items were taken at the border.",
				"[Embargo] alice had 70 item(s) removed from their inventory!",
				"[Embargo] world -> world_nether",
				"alice went from world to world_nether",
				"alice: empty"), run("portal alice world world_nether", "inv alice"));
		// DIAMOND has id 264 in the stub Material, so dave keeps his 5 diamonds and loses the 64
		// cobblestone and the helmet, 65 items.
		assertEquals(List.of("bob went from world to world_nether", "carol went from world to world_nether",
				"[to dave] \u00a7cYour items were taken at the border.",
				"[Embargo] dave had 65 item(s) removed from their inventory!",
				"[Embargo] world -> world_nether",
				"dave went from world to world_nether",
				"dave: slot 0: 5 DIAMOND; "),
				run("portal bob world world_nether", "portal carol world world_nether", "portal dave world world_nether", "inv dave"));
	}
}
