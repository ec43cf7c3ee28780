/*
 * Stand-in for the Minecraft server (stubs/), not Bukkit's: three flat worlds and the players live in memory.
 * It loads the plug-ins, then takes console lines that drive players (the README lists them) and prints, one
 * line each, what happens. Tests drive the same class through console(line).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import com.onarandombox.MultiversePortals.event.MVPortalEvent;

public class Server {

	/** Every line printed, in order. */
	public final List<String> output = new ArrayList<String>();
	private final File folder;
	private final Properties properties = new Properties();
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Logger logger = logger("");
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public Server(File folder, boolean multiversePortals) throws IOException {
		this.folder = folder;
		File file = new File(folder, "server.properties");
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				properties.load(in);
			}
		}
		// The three worlds always get these names. level-name in server.properties is not read,
		// unlike a real server, which names its worlds after it.
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.add(new World(name));
		}
		pluginManager.setEnabled("Multiverse-Portals", multiversePortals);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), Arrays.asList(args).contains("--multiverse-portals"));
		File[] jars = new File("plugins").listFiles();
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.stop();
	}

	public void print(String line) {
		output.add(line);
		System.out.println(line);
	}

	public Logger logger(final String prefix) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print(prefix + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		return logger;
	}

	/** Loads the plug-in whose plugin.yml the loader holds, and enables it. */
	public JavaPlugin enable(ClassLoader loader) {
		try {
			JavaPlugin plugin = JavaPlugin.load(this, loader);
			plugin.getLogger().info("Enabling " + plugin.getName());
			plugins.add(plugin);
			plugin.onEnable();
			pluginManager.setEnabled(plugin.getName(), true);
			return plugin;
		} catch (Exception e) {
			print("Could not enable a plug-in: " + e);
			return null;
		}
	}

	/** Disables every plug-in, as at the end of a run. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Disabling " + plugin.getName());
			plugin.onDisable();
			pluginManager.setEnabled(plugin.getName(), false);
		}
		plugins.clear();
	}

	/**
	 * Only drops the player from the online list and prints. No kick or quit event is fired,
	 * unlike on a real server.
	 */
	public void kick(Player player, String message) {
		online.remove(player.getName());
		print(player.getName() + " was kicked: " + message);
	}

	private Player player(String name) {
		if (!players.containsKey(name)) players.put(name, new Player(name));
		return players.get(name);
	}

	private World world(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) return world;
		}
		throw new IllegalArgumentException("no world " + name);
	}

	private void call(Event event) {
		pluginManager.callEvent(event);
	}

	/** Takes one console line. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
		try {
			switch (words[0]) {
			case "login":
				login(player(words[1]));
				return;
			case "perm":
				player(words[1]).addPermission(words[2]);
				return;
			case "tick":
				scheduler.tick(Long.parseLong(words[1]));
				return;
			case "ping":
				ServerListPingEvent ping = new ServerListPingEvent(properties.getProperty("motd", "A Minecraft Server"), Integer.parseInt(properties.getProperty("max-players", "20")));
				call(ping);
				print("motd: " + ping.getMotd());
				print("max players: " + ping.getMaxPlayers());
				return;
			case "give":
				give(player(words[1]).getInventory(), new ItemStack(Material.valueOf(words[2]), rest.length > 1 ? Integer.parseInt(rest[1]) : 1));
				return;
			case "wear":
				wear(player(words[1]).getInventory(), words[2], new ItemStack(Material.valueOf(words[3]), 1));
				return;
			case "inv":
				print(words[1] + ": " + describe(player(words[1]).getInventory()));
				return;
			case "cmd": case "die": case "break": case "portal": case "mvportal": case "teleport":
				Player player = online.get(words[1]);
				if (player == null) print(words[1] + " is not online");
				else act(player, words[0], rest);
				return;
			default:
				dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (RuntimeException e) {
			print("Bad line '" + line + "': " + e);
		}
	}

	private void login(Player player) {
		// A second login by an online player is refused here with no event, whereas a real server
		// drops the earlier connection.
		if (online.containsKey(player.getName())) {
			print(player.getName() + " is already online");
			return;
		}
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		call(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print(player.getName() + " was kicked: " + login.getKickMessage());
			return;
		}
		online.put(player.getName(), player);
		print(player.getName() + " joined the game");
		call(new PlayerJoinEvent(player));
	}

	private void act(Player player, String verb, String[] args) {
		if (verb.equals("cmd")) {
			dispatch(player, args[0], Arrays.copyOfRange(args, 1, args.length));
		} else if (verb.equals("die")) {
			String message = player.getName() + " " + String.join(" ", args);
			print(message);
			call(new PlayerDeathEvent(player, message));
		} else if (verb.equals("break")) {
			World world = world(args[0]);
			Material type = Material.valueOf(args[1]);
			int exp = args.length > 2 ? Integer.parseInt(args[2]) : 0;
			// Every break happens at the one spot just above the ground at x 0, z 0. The
			// experience comes from the console line, not from the block.
			Block block = world.place(0, World.GROUND + 1, 0, type);
			BlockBreakEvent event = new BlockBreakEvent(block, player, exp);
			call(event);
			if (event.isCancelled()) {
				print(player.getName() + " breaking " + type + " in " + world.getName() + " was cancelled");
			} else {
				// Nothing is dropped into the world; the line only reports the drop.
				world.place(0, World.GROUND + 1, 0, Material.AIR);
				print(player.getName() + " broke " + type + " in " + world.getName() + ": it dropped 1 " + type + " and " + exp + " experience");
			}
		} else {
			// These moves only fire the event and print. The player is never moved, and any
			// destination a listener sets is ignored.
			Location from = world(args[0]).getSpawnLocation(), to = world(args[1]).getSpawnLocation();
			Event event = verb.equals("portal") ? new PlayerPortalEvent(player, from, to) : verb.equals("mvportal") ? new MVPortalEvent(player, from, to) : new PlayerTeleportEvent(player, from, to);
			call(event);
			print(player.getName() + (((Cancellable) event).isCancelled() ? " going from " + args[0] + " to " + args[1] + " was cancelled" : " went from " + args[0] + " to " + args[1]));
		}
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label.toLowerCase());
			if (command != null) {
				command.execute(sender, label, args);
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	private void give(PlayerInventory inventory, ItemStack item) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) == null) {
				inventory.setItem(slot, item);
				return;
			}
		}
		print("the inventory is full");
	}

	private void wear(PlayerInventory inventory, String slot, ItemStack item) {
		if (slot.equals("helmet")) inventory.setHelmet(item);
		else if (slot.equals("chestplate")) inventory.setChestplate(item);
		else if (slot.equals("leggings")) inventory.setLeggings(item);
		else if (slot.equals("boots")) inventory.setBoots(item);
		else throw new IllegalArgumentException("no armour slot " + slot);
	}

	private String describe(PlayerInventory inventory) {
		StringBuilder text = new StringBuilder();
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) text.append("slot ").append(slot).append(": ").append(inventory.getItem(slot)).append("; ");
		}
		ItemStack[] armour = { inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots() };
		String[] names = { "helmet", "chestplate", "leggings", "boots" };
		for (int i = 0; i < 4; i++) {
			if (armour[i] != null) text.append(names[i]).append(": ").append(armour[i]).append("; ");
		}
		return text.length() == 0 ? "empty" : text.toString();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player[] getOnlinePlayers() {
		return online.values().toArray(new Player[0]);
	}

	public String getIp() {
		return properties.getProperty("server-ip", "");
	}

	public String getServerName() {
		return properties.getProperty("server-name", "Unknown Server");
	}

	public int getPort() {
		return Integer.parseInt(properties.getProperty("server-port", "25565"));
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getWorldContainer() {
		return folder;
	}
}
