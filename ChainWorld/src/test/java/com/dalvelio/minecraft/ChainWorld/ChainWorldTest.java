/*
 * Integration tests for the ChainWorld plug-in. Each test makes a fresh server folder and can
 * patch the bundled config.yml. It then starts the in-memory Server with the plug-in loaded from
 * the class path, feeds it console lines, and checks three things: the printed output, the data
 * files, and the lease as read back through a LandLord. Output is never cleared, so saw and lacks
 * search every line printed since start. In the lease, state 0 is an offer waiting to be accepted
 * and state 1 is a held lease. State 2 is what the tests see once a holder leaves with nobody
 * queued. The e-mail tests send through a GreenMail SMTP server that starts for each test.
 */
package com.dalvelio.minecraft.ChainWorld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.UUID;

import jakarta.mail.internet.MimeMessage;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Each job of ChainWorld, driven through the stand-in server's console lines. */
class ChainWorldTest {

	/** config.yml edits that turn e-mail on, through the local SMTP server below. */
	static final String[] MAIL = { "#username: chainworld@example.com", "username: chainworld@localhost", "#password", "password",
			"#auth: true", "auth: false", "#starttls: true", "starttls: false", "#host: smtp.example.com", "host: 127.0.0.1", "#port: 587", "port: 3025" };

	/**
	 * GreenMail's test setup listens for SMTP on port 3025 of the local host, which is where the
	 * MAIL edits point the plug-in.
	 */
	@RegisterExtension
	GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

	/**
	 * A new empty directory for each test serves as the server root, so plug-in data files never
	 * carry over between tests.
	 */
	@TempDir
	File folder;
	Server server;
	ChainWorld plugin;
	LandLord landlord;

	/** Starts the server with ChainWorld from the class path; edits are pairs of config.yml texts and their replacements. */
	void start(String... edits) throws Exception {
		// The server name Chain and the IP appear in kick messages, in the server-list text and in
		// the e-mail body. With no server-port set, the stub reports 25565.
		Files.writeString(new File(folder, "server.properties").toPath(), "server-name=Chain\nserver-ip=127.0.0.1\n");
		// With no edits, no config.yml is placed here. The first test shows that the plug-in then
		// writes its own.
		if (edits.length > 0) {
			String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
			// Edits are read in pairs, and String.replace swaps every occurrence. A text that is
			// not in config.yml changes nothing and raises no error, while an odd count throws on
			// the missing replacement. For example, MAIL turns "#port: 587" into "port: 3025".
			for (int i = 0; i < edits.length; i += 2) config = config.replace(edits[i], edits[i + 1]);
			new File(folder, "plugins/ChainWorld").mkdirs();
			Files.writeString(new File(folder, "plugins/ChainWorld/config.yml").toPath(), config);
		}
		server = new Server(folder, false);
		// If the plug-in cannot be enabled, Server.enable prints the failure and returns null. The
		// cast lets null through, so the failure only surfaces at the first use of plugin or
		// landlord.
		plugin = (ChainWorld) server.enable(getClass().getClassLoader());
		// This is a LandLord over the same plug-in. The tests use it to read back the owner,
		// state, hours, queue and expiry, and to move the expiry date.
		landlord = new LandLord(plugin);
	}

	void run(String... lines) {
		for (String line : lines) server.console(line);
	}

	/**
	 * Matches by substring against every line printed since start, so an earlier line can satisfy
	 * a later check.
	 */
	void saw(String text) {
		assertTrue(server.output.stream().anyMatch(line -> line.contains(text)), text);
	}

	void lacks(String text) {
		assertFalse(server.output.stream().anyMatch(line -> line.contains(text)), text);
	}

	/**
	 * Builds the name-based (version 3) UUID of "OfflinePlayer:" plus the name, which is the id an
	 * offline-mode Minecraft server gives a player.
	 */
	static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString();
	}

	/** The lease's owner, state and hours left. */
	void lease(String owner, int state, double hours) {
		assertEquals(owner == null ? null : uuid(owner), landlord.getOwnerID());
		assertEquals(state, landlord.getLeaseState());
		assertEquals(hours, landlord.getHoursLeft());
	}

	@Test
	void enableWritesTheDataFilesAndDisableSavesThem() throws Exception {
		start();
		for (String name : new String[] { "config.yml", "lease.yml", "queue.yml", "emailregistry.yml" }) {
			assertTrue(new File(plugin.getDataFolder(), name).exists(), name);
		}
		run("login alice");
		// With e-mail not configured, joining brings no /cwregister invite.
		lacks("/cwregister");
		// Removing lease.yml just before stop proves that the file read back below was written on
		// disable, holding state 1 for alice's lease.
		new File(plugin.getDataFolder(), "lease.yml").delete();
		server.stop();
		assertEquals(1, YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lease.yml")).getInt("state"));
	}

	@Test
	void loginGateLeasesTheFreeServerQueuesOthersAndLetsAdminsIn() throws Exception {
		start();
		run("login alice");
		saw("alice joined the game");
		saw("world: time 6000");
		lease("alice", 1, 24.0);
		// bob's first try is refused with an explanation and does not queue him. His second try
		// queues him, and his third only reports his place.
		run("login bob");
		saw("bob was kicked: \u00a7lChain is running ChainWorld.\u00a7r\nOnly one player has access");
		assertEquals(0, landlord.getQueueSize());
		run("login bob");
		saw("You have been added to the end of the queue. You are number 1 in line.");
		run("login bob");
		saw("You are in the queue. Your position is 1 of 1.");
		// An admin gets in even while alice holds the lease.
		run("perm carol chainworld.admin", "login carol");
		saw("carol joined the game");
		// cwquit from the console ends alice's lease and offers it to bob, the head of the queue,
		// with 12 hours to accept.
		run("cwquit");
		lease("bob", 0, 12.0);
		run("login bob");
		saw("[ChainWorld] bob has accepted their lease.");
		saw("bob joined the game");
		lease("bob", 1, 12.0);
	}

	/**
	 * The timeout runs in its own thread, so if the spawn search never ends the test fails instead
	 * of hanging.
	 */
	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void deathWithNoSafeSpawnInTheSquareKeepsTheSpawnPoint() throws Exception {
		// spawnDimension 1 shrinks the search to the square x and z from 0 to 1, and the loop
		// floods all four of its columns with water, so no safe spawn exists.
		start("spawnDimension: 1000", "spawnDimension: 1");
		for (int x = 0; x <= 1; x++) {
			for (int z = 0; z <= 1; z++) server.getWorlds().get(0).getBlockAt(x, 64, z).setType(Material.WATER);
		}
		// alice is the only player, so her death leaves nobody to offer the lease to. The state
		// ends at 2 and the spawn point is left untouched.
		run("login alice", "die alice drowned");
		saw("alice was kicked");
		lacks("world: spawn point");
		assertEquals(2, landlord.getLeaseState());
	}

	@Test
	void joinGreetsTheHolderAndInvitesToRegister() throws Exception {
		// The MAIL edits turn e-mail on, so the greeting includes the register invite. carol, an
		// admin, gets no messages at all.
		start(MAIL);
		run("login alice", "perm carol chainworld.admin", "login carol");
		saw("[to alice] Welcome to Chain!");
		saw("[to alice] Your lease expires on");
		saw("[to alice] \nWant to receive email notifications when you're awarded a lease? Use \u00a7b/cwregister <email>");
		lacks("[to carol]");
	}

	@Test
	void deathKicksThePlayerAndPassesTheLeaseOn() throws Exception {
		start();
		// carol is an admin, so her death kicks nobody. bob has tried twice, so he is first in
		// line.
		run("login alice", "login bob", "login bob", "perm carol chainworld.admin", "login carol", "die carol drowned");
		lacks("carol was kicked");
		run("die alice fell from a high place");
		saw("alice was kicked: \u00a7lPlayer alice fell from a high place. Thanks for playing!");
		saw("world: spawn point");
		lease("bob", 0, 12.0);
		assertEquals(0, landlord.getQueueSize());
		// bob accepts the lease and then dies with nobody queued, which leaves state 2 with an
		// expiration time of 0.
		run("login bob", "die bob burned");
		assertEquals(2, landlord.getLeaseState());
		assertEquals(0, landlord.getExpirationTime());
	}

	@Test
	void serverListTellsTheLeaseOrInvitesToClaimIt() throws Exception {
		start();
		run("tick 1", "ping");
		saw("motd: \u00a77Connect now to claim a \u00a7324\u00a77 hour lease!");
		saw("max players: 1");
		// Once alice holds the lease and bob is queued, the text shows 24.0 hours left and one
		// player in line.
		run("login alice", "login bob", "login bob", "ping");
		saw("motd: \u00a77Lease expires in \u00a7324.0 hours\u00a77; \u00a731\u00a77 player(s) in line.");
	}

	@Test
	void minuteTaskModeratesDifficultyAndHandsOnAnExpiredLease() throws Exception {
		start("dynamicDifficulty: false", "dynamicDifficulty: true");
		run("login alice", "login bob", "login bob", "perm carol chainworld.admin", "login carol");
		// With 12.5 hours left and this line-up, one tick must set the nether to NORMAL with
		// animal and monster spawn limits of 10 and 39.
		landlord.setExpirationDate(System.currentTimeMillis() + 12 * 3600000L + 1800000L);
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); //a comma as decimal separator
		// Running the tick under a locale with a decimal comma checks that the result does not
		// depend on the default locale. The finally block restores the locale for other tests.
		try {
			run("tick 1");
		} finally {
			Locale.setDefault(locale);
		}
		saw("world_nether: difficulty NORMAL");
		saw("world_nether: animal spawn limit 10");
		saw("world_nether: monster spawn limit 39");
		// An expiry one second in the past is acted on within 1200 ticks. alice is kicked, carol
		// stays as an admin, and bob gets the offer.
		landlord.setExpirationDate(System.currentTimeMillis() - 1000);
		run("tick 1200");
		saw("[ChainWorld] The current lease has expired.");
		saw("alice was kicked: \u00a7lChain is running ChainWorld.\u00a7r\n\n\u00a76Your lease has expired!");
		lacks("carol was kicked");
		lease("bob", 0, 12.0);
	}

	@Test
	void warningsComeEveryTenThenThreeThenOneMinute() throws Exception {
		start();
		run("login alice");
		// Each n is the number of minutes left, and the extra 30 seconds keeps the delay before
		// the tick from pushing it below n. 50 falls on a ten-minute mark, 27 on a three-minute
		// mark and 5 in the every-minute range, so each is warned in its own colour. 61, 47 and 26
		// are not warned.
		int[] minutes = { 61, 50, 47, 27, 26, 5 };
		for (int n : minutes) {
			landlord.setExpirationDate(System.currentTimeMillis() + n * 60000L + 30000);
			run("tick 1200");
		}
		lacks("expires in 61");
		saw("[to alice] \u00a7fThe current lease expires in 50 minutes.");
		lacks("expires in 47");
		saw("[to alice] \u00a7eThe current lease expires in 27 minutes.");
		lacks("expires in 26");
		saw("[to alice] \u00a7cThe current lease expires in 5 minutes!");
	}

	@Test
	void expiredLeaseGoesToTheHeadOfTheQueueAtAnyLogin() throws Exception {
		start();
		run("login alice", "login bob", "login bob", "login dave", "login dave");
		// The expiry is found at erin's login, with no tick. bob is offered the lease, erin is
		// refused, and dave moves to the head of the queue.
		landlord.setExpirationDate(System.currentTimeMillis() - 1000);
		run("login erin");
		lease("bob", 0, 12.0);
		saw("erin was kicked: \u00a7lChain is running ChainWorld.\u00a7r\nOnly one player");
		assertEquals(uuid("dave"), landlord.getNextPlayerUUID());
	}

	@Test
	void cwleaseTellsTheConsoleAndThePlayer() throws Exception {
		start();
		run("tick 1", "cwlease");
		saw("[ChainWorld] The server is awaiting a player.");
		// The console and the player get the same facts in different wording. Both expectations
		// reuse getExpirationDateString, so the date format is not fixed here.
		run("login alice", "cwlease", "cmd alice cwlease");
		saw("[ChainWorld] The current lease expires on " + landlord.getExpirationDateString() + "; 24.0 hours remain.");
		saw("[to alice] Your lease expires on \u00a7b" + landlord.getExpirationDateString() + "\u00a7r; \u00a7b24.0 hours\u00a7r remain.");
		// bob queues and alice quits, so the console sees the offer waiting on bob.
		run("login bob", "login bob", "cmd alice cwquit", "cwlease");
		saw("[ChainWorld] Waiting for player to accept the lease. 12.0 hours until timeout.");
	}

	@Test
	void cwquitEndsTheLeaseAndHandsItOn() throws Exception {
		start();
		// alice's own cwquit kicks her but not the admin carol, and the lease passes to bob.
		run("login alice", "login bob", "login bob", "perm carol chainworld.admin", "login carol", "cmd alice cwquit");
		saw("alice was kicked: The lease was terminated by alice.");
		lacks("carol was kicked");
		saw("[ChainWorld] alice terminated the lease.");
		lease("bob", 0, 12.0);
	}

	@Test
	void cwregisterAndCwunregisterKeepTheAddress() throws Exception {
		start(MAIL);
		Mailer mailer = new Mailer(plugin);
		// In order, these check: no argument, a malformed address, unregistering with nothing
		// registered, and cwregister run from the console.
		run("login alice", "cmd alice cwregister", "cmd alice cwregister alice@", "cmd alice cwunregister", "cwregister a@example.com");
		saw("[to alice] Try /cwregister example@email.com");
		saw("[to alice] Bad arguments. Try /cwregister example@email.com");
		saw("[to alice] You don't have an email registered.");
		saw("[ChainWorld] /!\\ This command can only be run by players.");
		run("cmd alice cwregister alice@example.com");
		saw("[to alice] The email \u00a7balice@example.com\u00a7r was registered.");
		assertEquals("alice@example.com", new Mailer(plugin).getEmail(uuid("alice")));
		run("cmd alice cwunregister");
		saw("[to alice] You un-registered \u00a7balice@example.com\u00a7r. You will no longer receive emails.");
		assertFalse(mailer.isRegistered(uuid("alice")));
	}

	@Test
	void emailCommandsRefuseWhenEmailIsNotSetUp() throws Exception {
		start();
		// Without the MAIL edits, both the player and the console are told e-mail is not
		// configured, and nothing is stored.
		run("login alice", "cmd alice cwregister alice@example.com", "cmd alice cwunregister", "cwunregister");
		saw("[to alice] The server administrator hasn't configured email notifications.");
		saw("[ChainWorld] /!\\ The server administrator hasn't configured email notifications.");
		assertFalse(new Mailer(plugin).isRegistered(uuid("alice")));
	}

	@Test
	void emailValidation() throws Exception {
		start();
		Mailer mailer = new Mailer(plugin);
		assertTrue(mailer.isValidEmail("alice@example.com"));
		// These fail for different reasons: empty, no at sign, no dot in the domain, a space, and
		// a doubled at sign.
		for (String bad : new String[] { "", "alice.example.com", "alice@example", "alice smith@example.com", "alice@@example.com" }) {
			assertFalse(mailer.isValidEmail(bad), bad);
		}
	}

	@Test
	void aRegisteredPlayerHandedALeaseIsEmailed() throws Exception {
		start(MAIL);
		// bob registers while holding the first lease and then quits, which frees the server.
		// alice then takes the lease and bob queues, and none of this sends mail.
		run("login bob", "cmd bob cwregister bob@example.com", "cmd bob cwquit", "login alice", "login bob", "login bob");
		assertEquals(0, smtp.getReceivedMessages().length);
		// alice quitting offers the lease to bob. That sends exactly one mail to his registered
		// address, naming the server, its address with the default port, and the 12-hour window.
		run("cmd alice cwquit");
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("bob@example.com", mails[0].getAllRecipients()[0].toString());
		assertEquals("bob, it's your turn to play!", mails[0].getSubject());
		assertTrue(((String) mails[0].getContent()).contains("a 24 hour lease for the Minecraft chain world Chain at 127.0.0.1:25565. You have 12 hours to accept"));
	}
}
