/*
 * Tests for DropStop: each starts the in-memory Server with the plug-in from the class path, logs
 * players in, breaks blocks through console lines and compares the exact lines printed. With the
 * bundled config, breaking in world is cancelled and the block set to air by hand, while the
 * experience still comes out as one-point orbs. The second test shows that exceptions, worlds
 * without a section and immune players break normally.
 */
package com.dalvelio.minecraft.DropStop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DropStop driven through the stand-in server's console lines. */
class DropStopTest {

	@TempDir
	File folder;
	Server server;

	/**
	 * Clears the output first, so the returned list holds only these lines. It is the live list,
	 * so the next run clears it too.
	 */
	List<String> run(String... lines) {
		server.output.clear();
		for (String line : lines) server.console(line);
		return server.output;
	}

	@Test
	void breakingInAConfiguredWorldDropsOnlyExperience() throws Exception {
		server = new Server(folder, false);
		server.enable(getClass().getClassLoader());
		assertTrue(new File(folder, "plugins/DropStop/config.yml").exists());
		assertEquals(List.of("alice joined the game",
				"world: spawned EXPERIENCE_ORB at 0, 65, 0",
				"world: experience orb at 0, 65, 0 worth 1 experience",
				"world: spawned EXPERIENCE_ORB at 0, 65, 0",
				"world: experience orb at 0, 65, 0 worth 1 experience",
				"world: block at 0, 65, 0 set to AIR",
				"alice breaking STONE in world was cancelled"), run("login alice", "break alice world STONE 2"));
	}

	@Test
	void exceptionsImmunityNoSectionAndNoExperience() throws Exception {
		// Written before the server starts, so DropStop keeps this file instead of writing its
		// bundled one.
		new File(folder, "plugins/DropStop").mkdirs();
		Files.writeString(new File(folder, "plugins/DropStop/config.yml").toPath(),
				"world:\n  exceptions:\n  - DIAMOND_ORE\n  dropXP: true\nworld_nether:\n  dropXP: false\n");
		server = new Server(folder, false);
		server.enable(getClass().getClassLoader());
		run("login alice", "perm bob blockdrop.immune", "login bob");
		// DIAMOND_ORE is an exception in world, and world_the_end has no section. world_nether has
		// dropXP false, so no orbs spawn there, and bob holds blockdrop.immune.
		assertEquals(List.of("alice broke DIAMOND_ORE in world: it dropped 1 DIAMOND_ORE and 3 experience",
				"alice broke STONE in world_the_end: it dropped 1 STONE and 1 experience",
				"world_nether: block at 0, 65, 0 set to AIR",
				"alice breaking STONE in world_nether was cancelled",
				"bob broke STONE in world: it dropped 1 STONE and 2 experience"),
				run("break alice world DIAMOND_ORE 3", "break alice world_the_end STONE 1", "break alice world_nether STONE 4", "break bob world STONE 2"));
	}
}
