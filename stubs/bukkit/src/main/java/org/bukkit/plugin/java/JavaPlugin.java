// Stand-in for Bukkit's JavaPlugin: made by the server through its no-argument constructor, then handed its plugin.yml and the place of its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

	private Server server;
	private Map<String, Object> description;
	private String jar;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the server once the plugin is made; jar is the URL of the folder that holds its plugin.yml. */
	public final void init(Server server, Map<String, Object> description, String jar) {
		this.server = server;
		this.description = description;
		this.jar = jar;
		if (description.get("commands") instanceof Map<?, ?> declared) {
			declared.forEach((name, command) -> commands.put(String.valueOf(name).toLowerCase(),
					new Command(command instanceof Map<?, ?> map ? (String) map.get("usage") : null, this)));
		}
	}

	/**
	 * A raw map of plugin.yml, unlike Bukkit's PluginDescriptionFile.
	 */
	public Map<String, Object> getDescription() {
		return description;
	}

	public String getName() {
		return (String) description.get("name");
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		// A plain named logger; Bukkit's plugin logger also prefixes each message with the plugin
		// name.
		return Logger.getLogger(getName());
	}

	public File getDataFolder() {
		return new File("plugins", getName());
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Reads from this plugin's own jar; null when it holds no such file. */
	public InputStream getResource(String filename) {
		try {
			return new URL(jar + filename).openStream();
		} catch (IOException ex) {
			return null;
		}
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	@Override
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}

	@Override
	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException ex) {
			getLogger().log(Level.SEVERE, "Could not save config.yml", ex);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
