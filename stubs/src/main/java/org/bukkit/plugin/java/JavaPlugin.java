/*
 * Stand-in for Bukkit's JavaPlugin (stubs/): set up from its plugin.yml as it is constructed, so a plug-in may
 * read its configuration in a field. Its data folder is plugins/NAME in the server's folder.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private static Server loadingServer;
	private static ClassLoader loadingLoader;
	private static Map<String, Object> loadingDescription;

	private final Server server = loadingServer;
	private final ClassLoader loader = loadingLoader;
	private final String name = (String) loadingDescription.get("name");
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Logger logger = server.logger("[" + name + "] ");
	private FileConfiguration config;

	protected JavaPlugin() {
		Object declared = loadingDescription.get("commands");
		if (declared instanceof Map) {
			for (Object command : ((Map<?, ?>) declared).keySet()) {
				commands.put(command.toString(), new PluginCommand(command.toString()));
			}
		}
	}

	/** Reads plugin.yml from the loader and constructs the plug-in's main class. */
	public static JavaPlugin load(Server server, ClassLoader loader) throws Exception {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			loadingDescription = new Yaml().load(in);
		}
		loadingServer = server;
		loadingLoader = loader;
		return (JavaPlugin) Class.forName((String) loadingDescription.get("main"), true, loader).getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File(server.getWorldContainer(), "plugins/" + name);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** plugins/NAME/config.yml, or the jar's config.yml while there is none. */
	public FileConfiguration getConfig() {
		// Bukkit loads the saved file and keeps the jar's config.yml as its defaults, so missing
		// keys fall back; here only one of the two is used.
		if (config == null) {
			File file = new File(getDataFolder(), "config.yml");
			if (file.exists()) {
				config = YamlConfiguration.loadConfiguration(file);
			} else {
				config = YamlConfiguration.load(loader.getResourceAsStream("config.yml"));
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (file.exists()) return;
		getDataFolder().mkdirs();
		try (InputStream in = loader.getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			logger.warning("Could not save config.yml: " + e);
		}
	}
}
